/*
 * Adapter for a list of Album rows: setAlbums swaps in the list and redraws, and getView fills a
 * recycled or newly inflated row from the album at that position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the picker's album column: the album's cover, name and photo count.
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context context;
    private List<Album> albums = new ArrayList<>();

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<Album> albums) {
        // Keeps the given list itself rather than a copy, so the caller's later edits to it reach
        // this adapter.
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an album when a new list is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a non-null convertView is reused, so every field below must be
        // set on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_list_item, parent, false);
        }
        Album album = getItem(position);
        ImageView coverView = convertView.findViewById(R.id.cover_view);
        // A recycled row could still show another album's cover, so the null case clears it
        // instead of skipping the load.
        if (album.getCoverPath() != null) {
            Glide.with(context).load(album.getCoverPath()).centerCrop().into(coverView);
        } else {
            // An empty album shows the plain placeholder
            Glide.with(context).clear(coverView);
        }
        ((TextView) convertView.findViewById(R.id.name_view)).setText(album.getName());
        ((TextView) convertView.findViewById(R.id.count_view)).setText(String.valueOf(album.getCount()));
        return convertView;
    }
}
