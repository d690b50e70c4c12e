package app.gain;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppCmtOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppFavOrActivity_CC;
import com.alrorel.hamsavahini.Cchamdasi_Activity_CC.Cchamdasi_AppVwOrActivity_CC;

import common.util.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderConfirmListener implements DialogInterface.OnClickListener {
    public final OrderFragment owner;
    public final JSONArray imageUrls;
    public final JSONArray ids;
    public final JSONArray codes;
    public final JSONArray videoFlags;

    public OrderConfirmListener(OrderFragment owner, JSONArray imageUrls, JSONArray ids, JSONArray codes, JSONArray videoFlags) {
        this.owner = owner;
        this.imageUrls = imageUrls;
        this.ids = ids;
        this.codes = codes;
        this.videoFlags = videoFlags;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        OrderFragment fragment = owner;
        switch (fragment.selectedOrder) {
            case 0:
                Intent o_1 = new Intent(fragment.getContext(), Cchamdasi_AppFavOrActivity_CC.class);
                o_1.putExtra("or_username", ApiClient.getPreference("username", ""));
                o_1.putExtra("or_user_id", fragment.userId);
                try {
                    o_1.putExtra("usr_medImg_url", imageUrls.getString(0));
                    o_1.putExtra("usr_med_id", ids.getString(0) + "_" + fragment.userId);
                    o_1.putExtra("usr_med_code", codes.getString(0));
                } catch (JSONException ignored) {
                    Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                    break;
                }
                o_1.putExtra("usr_med_lk_cnt", "0");
                owner.getActivity().startActivity(o_1);
                break;
            case 1:
                try {
                    String media_viewable = videoFlags.getString(0);
                    if(Boolean.valueOf(media_viewable)) {
                        Intent o_2 = new Intent(owner.getContext(), Cchamdasi_AppVwOrActivity_CC.class);
                        o_2.putExtra("or_username", ApiClient.getPreference("username", ""));
                        o_2.putExtra("or_user_id", fragment.userId);
                        try {
                            o_2.putExtra("usr_medImg_url", imageUrls.getString(0));
                            o_2.putExtra("usr_med_id", ids.getString(0) + "_" + fragment.userId);
                            o_2.putExtra("usr_med_code", codes.getString(0));
                        } catch (JSONException ignored) {
                            Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                            break;
                        }
                        o_2.putExtra("med_vw_cnt", "0");
                        owner.getActivity().startActivity(o_2);
                    } else Toast.makeText(owner.getContext(), "Your post must be video", Toast.LENGTH_LONG).show();
                } catch (JSONException ignored) {
                    Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                Intent o_3 = new Intent(fragment.getContext(), Cchamdasi_AppCmtOrActivity_CC.class);
                o_3.putExtra("or_username", ApiClient.getPreference("username", ""));
                o_3.putExtra("or_user_id", fragment.userId);
                try {
                    o_3.putExtra("usr_medImg_url", imageUrls.getString(0));
                    o_3.putExtra("usr_med_id", ids.getString(0) + "_" + fragment.userId);
                    o_3.putExtra("usr_med_code", codes.getString(0));
                } catch (JSONException ignored) {
                    Toast.makeText(owner.getContext(), "Please check url", Toast.LENGTH_LONG).show();
                    break;
                }
                o_3.putExtra("med_comm_cnt", "0");
                owner.getActivity().startActivity(o_3);
                break;
        }
        dialogInterface.dismiss();
    }
}
