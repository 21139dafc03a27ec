/*
 * Builds the background panel's three horizontal lists and its white, blur, more and confirm
 * buttons. Every choice goes through select, which stores the type in EditorState and clears the
 * other lists' marks. The specific value is then stored and an event posted. The fragment is on
 * the event bus from onCreateView to onDestroyView, so it reloads textures when a background is
 * downloaded and applies the first texture when the store asks for one. loadTextures must run
 * after initViews, because it fills textureAdapter.
 */
package com.valrerex.musicvideomaker.photomodule.background;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunfire.collagemaker.R;
import com.valrerex.musicvideomaker.base.BaseFragment;
import com.valrerex.musicvideomaker.materiallibrary.StoreBackgroundActivity;
import com.valrerex.musicvideomaker.materiallibrary.bean.StoreBackground;
import com.valrerex.musicvideomaker.photomodule.background.adapter.TextureListAdapter;
import com.valrerex.musicvideomaker.photomodule.background.bean.Color;
import com.valrerex.musicvideomaker.photomodule.background.bean.Gradient;
import com.valrerex.musicvideomaker.photomodule.text.adapter.ColorListAdapter;
import com.valrerex.musicvideomaker.photomodule.text.adapter.GradientListAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backgroundevents.SelectBlurEvent;
import backgroundevents.SelectColorEvent;
import backgroundevents.SelectGradientEvent;
import backgroundevents.SelectTextureEvent;
import backgroundevents.SelectWhiteEvent;
import bus.EventBusHelper;
import editor.EditorState;
import effectdetails.HideEffectDetailsEvent;
import event.BackgroundDownloadedEvent;
import files.FileUtils;
import selection.StoreSelectionManager;
import storeevents.StartUseStoreBackgroundEvent;

/**
 * The background panel: white, blur, colours, gradients and textures. A choice is written to
 * EditorState and announced with the matching backgroundevents event; the canvas reads it there.
 * The textures are the images of the store background chosen in the store (StoreSelectionManager)
 * followed by the bundled ones; a store background the store says to use is applied at once, as is
 * a pending one when the panel opens. "More" opens the background store.
 */
public class BackgroundFragment extends BaseFragment {

    /**
     * There are eight colour resources. The swatch list uses all eight, and the gradient list
     * pairs neighbours, giving seven gradients.
     */
    private static final int[] COLORS = {R.color.background_color_1, R.color.background_color_2,
            R.color.background_color_3, R.color.background_color_4, R.color.background_color_5,
            R.color.background_color_6, R.color.background_color_7, R.color.background_color_8};
    /**
     * The bundled textures always come after any store images, so textures.size() >
     * TEXTURES.length means the store background supplied at least one image.
     */
    private static final String[] TEXTURES = {"file:///android_asset/Textures/texture1.png",
            "file:///android_asset/Textures/texture2.png", "file:///android_asset/Textures/texture3.png",
            "file:///android_asset/Textures/texture4.png"};

    private ColorListAdapter colorAdapter;
    private GradientListAdapter gradientAdapter;
    private TextureListAdapter textureAdapter;
    /**
     * Replaced by a new list on every loadTextures call; textureAdapter holds the same list
     * reference.
     */
    private List<String> textures;

    /**
     * One listener for the four buttons, dispatching on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.confirm_view) {
                new HideEffectDetailsEvent().post();
            } else if (id == R.id.more_view) {
                // Only opens the store; what is picked there comes back through the bus events
                // handled below.
                StoreBackgroundActivity.start(getContext());
            } else if (id == R.id.white_view) {
                select(EditorState.BACKGROUND_WHITE);
                new SelectWhiteEvent().post();
            } else if (id == R.id.blur_view) {
                select(EditorState.BACKGROUND_BLUR);
                new SelectBlurEvent().post();
            }
        }
    };

    public static BackgroundFragment newInstance() {
        return new BackgroundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView, so each view lifetime
        // registers exactly once.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_background, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadTextures();
        // Applies the first store image when store images exist and the stored texture is not in
        // the new list. For example, a store background with 3 images gives 7 > 4 entries; if
        // EditorState still holds a path that is not listed, the first store image is applied. If
        // it holds a listed path, the choice is kept.
        if (textures.size() > TEXTURES.length
                && !textures.contains(EditorState.getInstance().getBackgroundTexture())) {
            applyTexture(textures.get(0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    private void initViews(View view) {
        view.findViewById(R.id.confirm_view).setOnClickListener(clickListener);
        view.findViewById(R.id.more_view).setOnClickListener(clickListener);
        view.findViewById(R.id.white_view).setOnClickListener(clickListener);
        view.findViewById(R.id.blur_view).setOnClickListener(clickListener);

        colorAdapter = new ColorListAdapter(getContext());
        colorAdapter.setColors(createColors());
        colorAdapter.setOnColorSelectedListener(new ColorListAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(Color color) {
                select(EditorState.BACKGROUND_COLOR);
                // getColor turns the resource id into an ARGB value; EditorState receives the
                // value, not the id.
                EditorState.getInstance().setBackgroundColor(getResources().getColor(color.getColorRes()));
                new SelectColorEvent().post();
            }
        });
        setUpList(view, R.id.color_list_view, colorAdapter);

        gradientAdapter = new GradientListAdapter(getContext());
        gradientAdapter.setGradients(createGradients());
        gradientAdapter.setOnGradientSelectedListener(new GradientListAdapter.OnGradientSelectedListener() {
            @Override
            public void onGradientSelected(Gradient gradient) {
                select(EditorState.BACKGROUND_GRADIENT);
                // The Gradient object itself is stored, carrying colour resource ids rather than
                // resolved colours.
                EditorState.getInstance().setBackgroundGradient(gradient);
                new SelectGradientEvent().post();
            }
        });
        setUpList(view, R.id.gradient_list_view, gradientAdapter);

        textureAdapter = new TextureListAdapter(getContext());
        textureAdapter.setOnTextureSelectedListener(new TextureListAdapter.OnTextureSelectedListener() {
            @Override
            public void onTextureSelected(String texture) {
                applyTexture(texture);
            }
        });
        setUpList(view, R.id.texture_list_view, textureAdapter);
    }

    /**
     * Gives each list a horizontal, non-reversed linear layout and attaches its adapter.
     */
    private void setUpList(View view, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView listView = view.findViewById(id);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        listView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundDownloadedEvent(BackgroundDownloadedEvent event) {
        loadTextures();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartUseStoreBackgroundEvent(StartUseStoreBackgroundEvent event) {
        // loadTextures runs first so that index 0 is the first image of the store background now
        // chosen. If that background has no images, index 0 is the first bundled texture; the list
        // is never empty.
        loadTextures();
        applyTexture(textures.get(0));
    }

    /**
     * Records the new background type and unmarks the colour, gradient and texture lists; the
     * caller marks its own choice.
     */
    private void select(int type) {
        // Every choice passes through here, so the type in EditorState and the list marks change
        // together.
        EditorState.getInstance().setBackgroundType(type);
        if (type != EditorState.BACKGROUND_COLOR) {
            colorAdapter.clearSelection();
        }
        if (type != EditorState.BACKGROUND_GRADIENT) {
            gradientAdapter.clearSelection();
        }
        if (type != EditorState.BACKGROUND_TEXTURE) {
            // Null clears the texture mark.
            textureAdapter.setSelectedTexture(null);
        }
    }

    private void applyTexture(String texture) {
        select(EditorState.BACKGROUND_TEXTURE);
        textureAdapter.setSelectedTexture(texture);
        // The path is stored before the event is posted, so anything reacting to
        // SelectTextureEvent reads the new path from EditorState.
        EditorState.getInstance().setBackgroundTexture(texture);
        new SelectTextureEvent().post();
    }

    private void loadTextures() {
        textures = new ArrayList<>();
        StoreBackground storeBackground = StoreSelectionManager.getInstance().getStoreBackground();
        if (storeBackground != null) {
            // Store images are added first, so they appear before the bundled textures.
            addImages(new File(FileUtils.getBackgroundDir(storeBackground.getId())), textures);
        }
        textures.addAll(Arrays.asList(TEXTURES));
        textureAdapter.setTextures(textures);
        // On the first load the adapter has no mark, so the stored texture is marked here, but
        // only while the background type is texture.
        if (EditorState.getInstance().getBackgroundType() == EditorState.BACKGROUND_TEXTURE) {
            textureAdapter.setSelectedTexture(EditorState.getInstance().getBackgroundTexture());
        }
    }

    /**
     * The image files in the folder and its sub-folders, by name.
     */
    private static void addImages(File folder, List<String> images) {
        // listFiles returns null for a missing folder or one that is not a directory; then nothing
        // is added.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Files sort by path name, so images appear alphabetically, and each sub-folder's images
        // are inserted where that folder's name falls.
        Arrays.sort(files);
        for (File file : files) {
            // Lower-cased so that .PNG, .JPG and .JPEG files match too.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImages(file, images);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                images.add(file.getAbsolutePath());
            }
        }
    }

    private static List<Color> createColors() {
        List<Color> colors = new ArrayList<>();
        for (int i = 0; i < COLORS.length; i++) {
            Color color = new Color();
            // The id equals the swatch's index in COLORS.
            color.setId(i);
            color.setColorRes(COLORS[i]);
            colors.add(color);
        }
        return colors;
    }

    /**
     * Pairs of neighbouring swatch colours, linear and radial in turn.
     */
    private static List<Gradient> createGradients() {
        List<Gradient> gradients = new ArrayList<>();
        // The loop stops at i + 1 < length, so eight colours give seven gradients, each from
        // COLORS[i] to COLORS[i + 1].
        for (int i = 0; i + 1 < COLORS.length; i++) {
            Gradient gradient = new Gradient();
            gradient.setId(i);
            // Even indexes get type 1 and odd indexes type 2. For example, i = 0 is colour 1 to
            // colour 2 with type 1, and i = 1 is colour 2 to colour 3 with type 2.
            gradient.setType(i % 2 == 0 ? 1 : 2);
            gradient.setStartColor(COLORS[i]);
            gradient.setEndColor(COLORS[i + 1]);
            gradients.add(gradient);
        }
        return gradients;
    }
}
