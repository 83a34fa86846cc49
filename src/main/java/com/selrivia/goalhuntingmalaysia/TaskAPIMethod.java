/*
 * Callback for API calls, reporting success with a token or failure with an error text, tagged by
 * which API ran.
 */
package com.selrivia.goalhuntingmalaysia;

public interface TaskAPIMethod {
    void onTaskAPIComplete(ENUM_URL_API iAPINo, String sParamToken);

    void onTaskAPIError(ENUM_URL_API iAPINo, String Error);
}
