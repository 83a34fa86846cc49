/*
 * Binds a list of team games to rows that show the game name, a status text and a process button.
 * Each bind stores the team game ID in the name view's tag and the status code in the status
 * view's tag, and the button handler reads them back from those tags rather than from the list.
 * Status "0" asks for fine location if needed, then confirms and calls the start-game API; status
 * "1" opens ActivityGameProcess; "2" and "3" hide the button. Every bind hides the shared loading
 * layout, and the context passed in must be an Activity.
 */
package com.selrivia.goalhuntingmalaysia;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class Adapter_TeamGame extends RecyclerView.Adapter<Adapter_TeamGame.MyViewHolder> {
    /**
     * Loading view owned by the caller; it is hidden on every bind.
     */
    LinearLayout include_loading;
    /**
     * Held as passed in, so changes the caller makes to this list, and func_clearData, act on the
     * same list.
     */
    private final List<Param_TeamGame> list_TeamGame;
    private final Context context;
    private final Activity activity;

    private final String strLogCode="OCWO-AT-";

    Adapter_TeamGame(Context context, List<Param_TeamGame> list_TeamGame, LinearLayout include_loading) {
        this.list_TeamGame = list_TeamGame;
        this.context = context;
        // The cast throws ClassCastException when the context is not an Activity; the permission
        // helper, the API call and the transition all need one.
        this.activity = (Activity) context;
        this.include_loading = include_loading;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_teamgame_list, parent,false);
        return new MyViewHolder(view);
    }

    /**************************************************
     * Description : onBindViewHolder <> RecyclerView
     **************************************************/
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Param_TeamGame param_TeamGame = list_TeamGame.get(position);

        holder.txt_GL_TeamGameName.setText(param_TeamGame.getStrGameName());
        // The tag carries the team game ID to the button handler, which sends it to the API or
        // passes it on to ActivityGameProcess.
        holder.txt_GL_TeamGameName.setTag(param_TeamGame.getTeamGameID());

        switch (param_TeamGame.getbGameStatus())
        {
            case "0" :
                holder.txt_GL_Status.setText(context.getResources().getString(R.string.key_game_pending));

                // The hide flag applies only to pending games; INVISIBLE, unlike GONE, keeps the
                // button's space in the row.
                if(param_TeamGame.isbHideButton()) {
                    holder.btn_GL_Process.setVisibility(View.INVISIBLE);
                } else {
                    holder.btn_GL_Process.setText(context.getResources().getString(R.string.key_game_start));
                    holder.btn_GL_Process.setVisibility(View.VISIBLE);
                }
                break;
            case "1" :
                holder.txt_GL_Status.setText(context.getResources().getString(R.string.key_game_processing));
                holder.btn_GL_Process.setText(context.getResources().getString(R.string.key_game_continue));
                holder.btn_GL_Process.setVisibility(View.VISIBLE);
                break;
            case "2":
                // Overtime and finished games get no button, and the click handler has no branch
                // for them.
                holder.txt_GL_Status.setText(context.getResources().getString(R.string.key_game_overtime));
                holder.btn_GL_Process.setVisibility(View.INVISIBLE);
                break;
            case "3":
                holder.txt_GL_Status.setText(context.getResources().getString(R.string.key_game_finished));
                holder.btn_GL_Process.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
        // The click handler maps this tag back to a number, so it has to stay one of the codes
        // matched there.
        holder.txt_GL_Status.setTag(param_TeamGame.getbGameStatus());

        // Binding any row hides the loading layout, so it disappears as soon as the first row is
        // shown.
        include_loading.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list_TeamGame.size();
    }

    /**************************************************
     * Description : MyViewHolder
     **************************************************/
    class MyViewHolder  extends RecyclerView.ViewHolder{
        RecyclerView rv_MA_TeamGameName;
        TextView txt_GL_TeamGameName,txt_GL_Status;
        Button btn_GL_Process;

        MyViewHolder(View view) {
            super(view);

            // A tap on the row outside the button only logs its adapter position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(strLogCode, "onClick："+getAdapterPosition());
                }
            });

            rv_MA_TeamGameName  = view.findViewById(R.id.rv_MA_TeamGameName);
            txt_GL_TeamGameName  = view.findViewById(R.id.txt_GL_TeamGameName);
            txt_GL_Status  = view.findViewById(R.id.txt_GL_Status);
            btn_GL_Process =  view.findViewById(R.id.btn_GL_Process);
            btn_GL_Process.setOnClickListener(view1 -> {
                try {
                    // -1 marks a tag outside 0 to 3 and falls to the default branch below, doing
                    // nothing; a tag of "2" maps to 2 and also lands in default.
                    int GameStatus=-1;

                    switch (txt_GL_Status.getTag().toString()) {
                        case "0" :
                            GameStatus =0;
                            break;
                        case "1" :
                            GameStatus =1;
                            break;
                        case "2":
                            GameStatus =2;
                            break;
                        case "3":
                            GameStatus =3;
                            break;
                        default:
                            break;
                    }

                    switch (GameStatus) {
                        case 0:
                            // Without fine location the tap only asks Class_Permission to handle
                            // the permission; the game is not started until the button is tapped
                            // again.
                            Class_Permission class_permission=new Class_Permission(activity);
                            if (!class_permission.CheckPermission(ENUM_PERMISSION_TYPE.PERMISSION_ACCESS_FINE_LOCATION)) {
                                class_permission.DoProcess(ENUM_PERMISSION_TYPE.PERMISSION_ACCESS_FINE_LOCATION);
                            } else {
                                Function_Message func_Message = new Function_Message();
                                // Yes calls the start-game API with the AccessCode string resource
                                // and the team game ID from the tag; No does nothing.
                                func_Message.func_ShowDialogMessage(context,
                                        ENUM_DIALOG_TYPE.DIALOG_DECISION,
                                        context.getResources().getString(R.string.app_name),
                                        context.getResources().getString(R.string.msg_AT0001),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        Class_API.FUNC_CallAPIClass func_CallAPIClass = new Class_API.FUNC_CallAPIClass(activity, ENUM_URL_API.API_StartNewGame);
                                                        func_CallAPIClass.DoProcess(context.getApplicationContext().getResources().getString(R.string.AccessCode), txt_GL_TeamGameName.getTag().toString());
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        break;
                                                }
                                            }
                                        }, context.getResources().getString(R.string.key_yes), context.getResources().getString(R.string.key_no));
                            }
                            break;
                        case 1:
                            Class_Permission class_permission1=new Class_Permission(activity);
                            if (!class_permission1.CheckPermission(ENUM_PERMISSION_TYPE.PERMISSION_ACCESS_FINE_LOCATION)) {
                                class_permission1.DoProcess(ENUM_PERMISSION_TYPE.PERMISSION_ACCESS_FINE_LOCATION);
                            } else {
                                Intent intent = new Intent(context, ActivityGameProcess.class);
                                // SINGLE_TOP reuses ActivityGameProcess if it is already at the
                                // top of the task instead of stacking a second copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("TeamGameID", txt_GL_TeamGameName.getTag().toString());
                                intent.putExtra("strGameName", txt_GL_TeamGameName.getText().toString());

                                // Start GameProcess Activity
                                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the tap is caught and shown as a short
                    // toast with its text.
                    Toast.makeText(context,e.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**************************************************
     * Description : Delete Adapter Item
     **************************************************/
    void func_clearData() {
        // Empties the shared list in place, so the caller's reference sees the empty list too.
        list_TeamGame.clear();
    }
}
