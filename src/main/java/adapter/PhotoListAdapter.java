/*
 * Adapter for a photo grid whose position 0 is a camera cell and whose later positions map to the
 * list one lower; getView draws either kind of cell into recycled square views and marks photos
 * found in PhotoSelection.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.pickphotos.bean.Photo;

import java.util.ArrayList;
import java.util.List;

import photoselection.PhotoSelection;

/**
 * Cells of the picker's photo grid: the camera cell first, then the album's photos, square, with
 * a mark on the chosen ones.
 */
public class PhotoListAdapter extends BaseAdapter {

    private final Context context;
    private List<Photo> photos = new ArrayList<>();

    public PhotoListAdapter(Context context) {
        this.context = context;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the camera: three photos give a count of 4, and position 2 reads
        // photos.get(1).
        return photos.size() + 1;
    }

    /**
     * Null for the camera cell at position 0.
     */
    @Override
    public Photo getItem(int position) {
        return position == 0 ? null : photos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_list_item, parent, false);
        }
        // Square cells, as wide as the grid's columns
        int size = ((GridView) parent).getColumnWidth();
        // Assumes the parent is a GridView; the size is set on every call, so a recycled view
        // always takes the grid's current column width.
        convertView.setLayoutParams(new GridView.LayoutParams(size, size));
        ImageView photoView = convertView.findViewById(R.id.photo_view);
        View selectedView = convertView.findViewById(R.id.selected_view);
        Photo photo = getItem(position);
        if (photo == null) {
            // Clearing Glide first stops a pending load from a recycled photo cell from later
            // replacing the camera icon.
            Glide.with(context).clear(photoView);
            photoView.setScaleType(ImageView.ScaleType.CENTER);
            photoView.setImageResource(R.drawable.pick_photos_camera);
            selectedView.setVisibility(View.GONE);
        } else {
            // The scale type is set in both branches because a cell may be recycled between the
            // camera and a photo.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(photo.getPath()).into(photoView);
            selectedView.setVisibility(PhotoSelection.getInstance().getPhotos().contains(photo)
                    ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
