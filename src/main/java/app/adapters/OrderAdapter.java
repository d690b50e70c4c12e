/*
 * Lists saved media items, each with a title, a circular image loaded by Picasso and two buttons.
 * The order button passes the item to the fragment's showOrder; the delete button removes its row
 * from the realttDBTable table of the local database and then from the list.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.MediaItem;

import com.alrorel.hamsavahini.R;
import com.squareup.picasso.Picasso;

import app.account.ui.OrderListFragment;
import app.database2.MediaDbHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Holds the caller's list itself, so a delete here also changes that list.
   */
  public List<MediaItem> items;
  public OrderListFragment fragment;
  /**
   * Created in onCreateViewHolder and replaced each time a holder is created.
   */
  public MediaDbHelper helper;
  
 
  
  public OrderAdapter(OrderListFragment fragment, List<MediaItem> items)
  {
    this.fragment = fragment;
    this.items = items;
  }
  
  
  @Override
  public int getItemCount()
  {
    return this.items.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    OrderViewHolder holder = (OrderViewHolder)viewHolder;
    MediaItem item = this.items.get(position);
    holder.titleView.setText(item.title);
    String url = item.imageUrl;
    // A null or empty URL loads nothing and clears the image that a recycled holder showed before.
    if ((url != null) && (!url.isEmpty()))
    {
      Picasso.get().load(url).into(holder.imageView, null);
    }
    else
    {
      Picasso.get().cancelRequest(holder.imageView);
      holder.imageView.setImageDrawable(null);
    }
    // Type 0 is labelled as a like order; every other type as a follower order.
    if (item.type == 0) {
      holder.orderButton.setText("Order Like");
    } else {
      holder.orderButton.setText("Order Follower");
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    this.helper = new MediaDbHelper(this.fragment.getContext());
    return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dhanishthantaa_order_list_itemqq, parent, false));
  }
  
  public class OrderViewHolder
    extends RecyclerView.ViewHolder
    implements View.OnClickListener
  {
    public Button orderButton;
    public Button deleteButton;
    public CircleImageView imageView;
    public TextView titleView;
    
    public OrderViewHolder(View itemView)
    {
      super(itemView);
      this.titleView = itemView.findViewById(R.id.text_item_title);
      this.imageView = itemView.findViewById(R.id.order_item_img);
      this.orderButton = itemView.findViewById(R.id.button_order_item);
      this.orderButton.setOnClickListener(this);
      this.deleteButton = itemView.findViewById(R.id.button_order_item_del);
      this.deleteButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
      int id = v.getId();
      // A row that is being removed has no position until the list lays out again.
      int position = getAdapterPosition();
      // Both buttons act on the position read here.
      if (position == RecyclerView.NO_POSITION) return;
      if (id == R.id.button_order_item)
      {
        OrderAdapter.this.fragment.showOrder(OrderAdapter.this.items.get(getAdapterPosition()));
        return;
      }
      if (id == R.id.button_order_item_del)
      {
        // Deletes by the item's id column before removing it from the list, so the database row
        // and the list entry match.
        OrderAdapter.this.helper.getWritableDatabase().delete("realttDBTable", "id = ?", new String[] { String.valueOf(OrderAdapter.this.items.get(getAdapterPosition()).id) });
        OrderAdapter.this.items.remove(getAdapterPosition());
        // Removal is announced first, then the rows after it, which now sit one place earlier.
        OrderAdapter.this.notifyItemRemoved(position);
        OrderAdapter.this.notifyItemRangeChanged(position, OrderAdapter.this.items.size());
        OrderAdapter.this.notifyDataSetChanged();
      }
    }
  }
}
