/*
 * Binds a list of team game points to rows showing the point name and clue word, with the status
 * code setting the process panel and background dimming. The name view's tag holds the team game
 * point ID and the clue word's tag holds the expected QR code. When camera permission is granted,
 * tapping the scan icon launches ActivityScanQR for a result under
 * ActivityGameProcess.REQUEST_QR_CODE with those values. Otherwise it hands the permission to
 * Class_Permission. The context passed in must be an Activity.
 */
package com.selrivia.goalhuntingmalaysia;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter_TeamGamePoint extends RecyclerView.Adapter<Adapter_TeamGamePoint.MyViewHolder> {

    /**
     * Loading view owned by the caller; every bind hides it.
     */
    LinearLayout include_loading;
    /**
     * Kept as passed in; func_clearData empties this same list.
     */
    private final List<Param_TeamGamePoint> list_TeamGamePoint;
    private final Context context;

    private final String strLogCode="OCWO-AT-";

    Adapter_TeamGamePoint(Context context, List<Param_TeamGamePoint> list_TeamGamePoint, LinearLayout include_loading) {
        this.list_TeamGamePoint = list_TeamGamePoint;
        this.context = context;
        this.include_loading = include_loading;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent ,int viewType) {
        /* gamepoint_list */
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_teamgamepoint_list, parent,false);
        return new MyViewHolder(view);
    }

    /**************************************************
     * Description : onBindViewHolder <> RecyclerView
     **************************************************/
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Param_TeamGamePoint teamgamepoint = list_TeamGamePoint.get(position);

        holder.img_GP_ScanQR.setTag(teamgamepoint.getTeamGameID());

        holder.txt_GP_GamePointName.setText(teamgamepoint.getStrGamePointName());
        // These tags carry the IDs and the expected QR code to the click handler, which reads them
        // back rather than looking up the list by position.
        holder.txt_GP_GamePointName.setTag(teamgamepoint.getTeamGamePointID());

        holder.txt_GP_ClueWord.setText(teamgamepoint.getStrGamePointClueWord());
        holder.txt_GP_ClueWord.setTag(teamgamepoint.getStrGamePointQRCode());

        // "0" hides the process panel and dims the row background to alpha 50 of 255. "1" shows
        // the panel and "2" hides it. Full alpha first: a recycled row may have been dimmed.
        holder.ll_GP_MainLayout.getBackground().setAlpha(255);
        switch (teamgamepoint.getbGamePointStatus())
        {
            case "0" :
                holder.ll_GP_ProcessStatus.setVisibility(View.GONE);
                holder.ll_GP_MainLayout.getBackground().setAlpha(50);
                break;
            case "1" :
                holder.ll_GP_ProcessStatus.setVisibility(View.VISIBLE); // Show Process Status
                break;
            case "2":
                holder.ll_GP_ProcessStatus.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Hiding happens on each bind, so the loading view goes away as soon as one row is shown.
        include_loading.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list_TeamGamePoint.size();
    }

    /**************************************************
     * Description : MyViewHolder
     **************************************************/
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_GP_MainLayout,ll_GP_ProcessStatus;
        TextView txt_GP_GamePointName,txt_GP_ClueWord;
        ImageView img_GP_ScanQR;

        MyViewHolder(View view) {
            super(view);

            ll_GP_MainLayout = view.findViewById(R.id.ll_GP_MainLayout);
            ll_GP_ProcessStatus = view.findViewById(R.id.ll_GP_ProcessStatus);
            txt_GP_GamePointName  = view.findViewById(R.id.txt_GP_GamePointName);
            txt_GP_ClueWord  = view.findViewById(R.id.txt_GP_ClueWord);
            img_GP_ScanQR  = view.findViewById(R.id.img_GP_ScanQR);
            img_GP_ScanQR.setOnClickListener(view1 -> {
                try {
                    // The cast throws ClassCastException if the adapter was built with a
                    // non-Activity context; the result launch and the transition need an Activity.
                    Class_Permission class_permission=new Class_Permission((Activity) context);

                    if (class_permission.CheckPermission(ENUM_PERMISSION_TYPE.PERMISSION_CAMERA)) {
                        Intent intent = new Intent(context, ActivityScanQR.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // These extra keys match what ActivityScanQR reads in onCreate; renaming
                        // one side leaves the matching field there null.
                        intent.putExtra("TeamGamePointID", txt_GP_GamePointName.getTag().toString());
                        intent.putExtra("GamePointName", txt_GP_GamePointName.getText().toString());
                        intent.putExtra("strGamePointQRCode", txt_GP_ClueWord.getTag().toString());

                        // Start ScanQR Activity
                        ((Activity) context).startActivityForResult(intent, ActivityGameProcess.REQUEST_QR_CODE, ActivityOptions.makeSceneTransitionAnimation((Activity) context).toBundle());
                    } else {
                        // No scan starts on this tap; the user taps again once permission is
                        // granted.
                        class_permission.DoProcess(ENUM_PERMISSION_TYPE.PERMISSION_CAMERA);
                    }

                } catch (Exception e) {
                    Log.e(strLogCode,e.toString());
                }
            });
        }
    }

    /**************************************************
     * Description : Delete Adapter Item
     **************************************************/
    void func_clearData() {
        // Empties the shared list in place, so the caller's list is empty too.
        list_TeamGamePoint.clear();
    }
}
