package singlecontract;

import com.valrerex.musicvideomaker.photomodule.single.bean.Single;

import java.util.List;

/**
 * The single-item bar: the tools for the tapped photo.
 */
public interface SingleView {

    void showItems(List<Single> items);
}
