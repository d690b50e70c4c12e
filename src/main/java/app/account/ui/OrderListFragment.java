/*
 * Lists the media saved in the local database, newest first, and shows details for one item in a
 * bottom sheet. onViewCreated reads all rows into MediaItem objects, gives them to an OrderAdapter
 * along with this fragment, and sets up the hidden bottom sheet and its own list. showOrder fills
 * the sheet's image, text and CoinPackAdapter for one item and expands the sheet; the close button
 * collapses it again.
 */
package app.account.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CoinPackAdapter;
import app.adapters.OrderAdapter;
import app.database2.MediaDbHelper;
import app.model.MediaItem;

import com.alrorel.hamsavahini.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment {

    /**
     * Taken from the sheet view's layout params in onViewCreated and driven by showOrder and the
     * close button.
     */
    public BottomSheetBehavior bottomSheet;
    public View bottomSheetView;
    public ImageView closeButton;
    /**
     * The list inside the bottom sheet, separate from the main saved-media list.
     */
    public RecyclerView orderList;
    public CircleImageView mediaImage;
    public TextView mediaText;

    /**
     * Call only after onViewCreated, because every field used here is assigned there. A null or
     * empty image URL skips the load and clears the image an earlier item left in mediaImage.
     */
    public void showOrder(MediaItem media) {
        if (media.imageUrl != null && !media.imageUrl.isEmpty())
            Picasso.get().load(media.imageUrl).into(mediaImage, null);
        else {
            Picasso.get().cancelRequest(mediaImage);
            mediaImage.setImageDrawable(null);
        }
        mediaText.setText(media.title);
        // A fresh adapter is built for each item shown, replacing the previous one.
        orderList.setAdapter(new CoinPackAdapter(media, this));
        // Expanding is what brings the sheet into view, because its peek height is 0.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dhanishthantaa_fragmentlistorderqq, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView listView = view.findViewById(R.id.order_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new DividerItemDecoration(getContext(), layoutManager.getOrientation()));
        // The helper is used only for this read and is closed once the rows are copied.
        MediaDbHelper dbHelper = new MediaDbHelper(getContext());
        List<MediaItem> orderMedias = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All rows are read at once, highest id first, so the most recently inserted items come
        // first.
        Cursor cursor = db.rawQuery("SELECT * FROM realttDBTable ORDER BY id DESC",
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    MediaItem mediaItem = new MediaItem();
                    // Columns map to fields by name: link_id to mediaId, img_url to imageUrl and
                    // mode to type.
                    mediaItem.id = cursor.getInt(cursor.getColumnIndex("id"));
                    mediaItem.title = cursor.getString(cursor.getColumnIndex("title"));
                    mediaItem.mediaId = cursor.getString(cursor.getColumnIndex("link_id"));
                    mediaItem.mediaUrl = cursor.getString(cursor.getColumnIndex("url"));
                    mediaItem.imageUrl = cursor.getString(cursor.getColumnIndex("img_url"));
                    mediaItem.type = cursor.getInt(cursor.getColumnIndex("mode"));
                    orderMedias.add(mediaItem);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the helper, once every row has been copied into a list.
            cursor.close();
        }
        dbHelper.close();
        // With no rows the empty-state view is shown and the list gets no adapter.
        if (orderMedias.size() <= 0) {
            view.findViewById(R.id.order_list_empty).setVisibility(View.VISIBLE);
        } else {
            listView.setAdapter(new OrderAdapter(this, orderMedias));
        }
        bottomSheetView = view.findViewById(R.id.bottom_sheet);
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        // The sheet view must sit directly in a CoordinatorLayout with a BottomSheetBehavior, or
        // the view setup fails with IllegalArgumentException.
        if (!(params instanceof CoordinatorLayout.LayoutParams))
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        //noinspection unchecked
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) params;
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (!(behavior instanceof BottomSheetBehavior))
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        bottomSheet = (BottomSheetBehavior) behavior;
        BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
                new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                };
        // The callback's methods are empty, so registering it changes nothing.
        bottomSheet.addBottomSheetCallback(bottomSheetCallback);
        // With a peek height of 0 and hideable on, the collapsed sheet takes no space until
        // showOrder expands it.
        bottomSheet.setPeekHeight(0);
        bottomSheet.setHideable(true);
        orderList = view.findViewById(R.id.recyclerView);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false);
        // Fixed size tells the list that its own size does not depend on its contents.
        orderList.setHasFixedSize(true);
        orderList.setLayoutManager(listLayoutManager);
        orderList.addItemDecoration(new DividerItemDecoration(getContext(),
                listLayoutManager.getOrientation()));
        closeButton = view.findViewById(R.id.close_order_list);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an expanded sheet is collapsed; in any other state the click does nothing.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        // These two are assigned last, so showOrder works only once onViewCreated has finished.
        mediaImage = view.findViewById(R.id.show_media_image);
        mediaText = view.findViewById(R.id.show_media_text);
    }
}
