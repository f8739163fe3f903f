/*
 * Lets the user place sticker images on the shared WorkSpace.layerStickers view and change the
 * opacity of the active sticker. onCreateView builds two horizontal lists and wires an opacity
 * button to a vertical seek bar. onStart asks for the online sticker list and sets the seek bar
 * from the active sticker's alpha. onDataAvailable then fills the top list with a thumbnail
 * adapter. A thumbnail click (rvOnItemClick) or a result code of 8 (onActivityResult) adds a new
 * StickerImageView at the seek bar's current opacity.
 */
package org.dorridex.photobooster.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.dorridex.photobooster.editor.birthdays.adapter.RvOnItemClickListener;
import org.dorridex.photobooster.editor.birthdays.adapter.ThumbImageViewAdapter;
import org.dorridex.photobooster.editor.birthdays.model.images.BirthdayImages;
import org.dorridex.photobooster.editor.classes.StickerImageView;
import org.dorridex.photobooster.editor.classes.VerticalSeekBar;
import org.dorridex.photobooster.editor.effect.utils.Utils;
import org.dorridex.photobooster.editor.util.AvailableBirthdayList;
import org.dorridex.photobooster.editor.util.FetchOnlineData;

public class StickerFragment extends Fragment implements RvOnItemClickListener, AvailableBirthdayList {


    private static final String TAG = StickerFragment.class.getSimpleName();

    RecyclerView rvCards;
    RecyclerView rvSubCards;
    LinearLayoutManager layoutManagerCards;
    LinearLayoutManager layoutManagerSubCards;
    ImageButton imageButtonStickerOpacity;
    VerticalSeekBar seekBarStickerOpacity;

    private View view;

    LayoutInflater rowInflator = null;
    View rowView = null;
    int stickergroup = 0;		//group id

    List groupButtons = new ArrayList<>();



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sticker, container, false);
        rowInflator =(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = rowInflator.inflate(R.layout.row_grid, null);

        rvCards = (RecyclerView) view.findViewById(R.id.rlSticker);
        rvSubCards = (RecyclerView) view.findViewById(R.id.rlSubSticker);

        // Both lists scroll sideways in normal order, because the layout is not reversed.
        layoutManagerCards = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rvCards.setLayoutManager(layoutManagerCards);

        layoutManagerSubCards = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        rvSubCards.setLayoutManager(layoutManagerSubCards);

        imageButtonStickerOpacity = (ImageButton)view.findViewById(R.id.imageButtonStickerOpacity);
        seekBarStickerOpacity = (VerticalSeekBar) view.findViewById(R.id.seekBarStickerOpacity);

        seekBarStickerOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the first active StickerImageView in the layer is changed. Its alpha is
                // progress divided by max, so progress 50 of max 100 gives 0.5. Any exception,
                // such as a null layer, is printed and ignored. SeekBar also calls this with
                // fromUser false when setProgress changes the value, so syncing the bar in onStart
                // or setOpacitySeekBar reapplies the alpha to the same sticker.
                try {
                    for (int i=0; i<WorkSpace.layerStickers.getChildCount(); i++) {
                        View view = WorkSpace.layerStickers.getChildAt(i);
                        if (view instanceof StickerImageView) {
                            if (((StickerImageView)view).isActive()) {
                                ((StickerImageView)view).setAlpha((float)progress/(float)seekBar.getMax());
                                break;
                            }
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        imageButtonStickerOpacity.setSelected(false);
        imageButtonStickerOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the selected state. The bar is shown and enabled only while the
                // button is selected. It is hidden with INVISIBLE, which keeps its space in the
                // layout.
                imageButtonStickerOpacity.setSelected(!(imageButtonStickerOpacity.isSelected()));
                if (imageButtonStickerOpacity.isSelected()) {
                    seekBarStickerOpacity.setVisibility(View.VISIBLE);
                    seekBarStickerOpacity.setEnabled(true);
                }
                else {
                    seekBarStickerOpacity.setVisibility(View.INVISIBLE);
                    seekBarStickerOpacity.setEnabled(false);
                }
            }
        });

        Utils.trackEvent("CollageActivity", "Sticker_Fragment");

        return view;
    }

    @Override
    public void onStart(){
        super.onStart();

        // The fetch runs only when online and gets this fragment as its AvailableBirthdayList
        // listener. The list is therefore filled later through onDataAvailable, not here.
        if(Utils.isOnline(getActivity())) {
            String stickerUrl = getActivity().getResources().getString(R.string.url_sticker);
            new FetchOnlineData(getActivity(), "stickers", stickerUrl, "stickers.json",this);
        }

        try {
            // This maps alpha back to progress, the reverse of the seek bar listener. The int cast
            // truncates, so alpha 0.456 with max 100 gives 45.
            if (WorkSpace.layerStickers != null) {
                for (int i = 0; i < WorkSpace.layerStickers.getChildCount(); i++) {
                    View view = WorkSpace.layerStickers.getChildAt(i);
                    if (view instanceof StickerImageView) {
                        if (((StickerImageView)view).isActive()) {
                            int progress = (int) (((StickerImageView)view).getMyAlpha()*seekBarStickerOpacity.getMax());
                            seekBarStickerOpacity.setProgress(progress);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Any result code of 8 with a non-null Intent adds the sticker named by its
        // "fullImagePath" extra, because requestCode is not checked. super is called in every
        // case.
        if (resultCode == 8) {
            if (result != null) {
                StickerImageView layoutSticker = new StickerImageView(getActivity(), result.getStringExtra("fullImagePath"));
                layoutSticker.setAlpha((float) seekBarStickerOpacity.getProgress() / (float) seekBarStickerOpacity.getMax());
                WorkSpace.layerStickers.addView(layoutSticker);
            }
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    /**
     * The null check lets callers use this before onCreateView has created the bar. The mapping is
     * the same truncating alpha times max as in onStart, so 0.75 with max 100 gives 75.
     */
    public void setOpacitySeekBar(float alpha){
        if (seekBarStickerOpacity != null){
            int progress = (int)(alpha*seekBarStickerOpacity.getMax());
            seekBarStickerOpacity.setProgress(progress);
        }
    }

    @Override
    public void rvOnItemClick(String path) {

        // Existing stickers are cleared of their active flag first. The opacity code acts only on
        // the first active child, so without this an older sticker could keep receiving opacity
        // changes.
        WorkSpace.resetAllStickerActive();
        // Every "small" in the thumbnail path is replaced with "big" to reach the full-size image,
        // for example ".../small/cake.png" becomes ".../big/cake.png". This also applies to
        // matches inside folder or file names.
        String fullImagePath = path.toString().replace("small", "big");
        StickerImageView layoutSticker = new StickerImageView(getActivity(), fullImagePath);
        layoutSticker.setAlpha((float) seekBarStickerOpacity.getProgress() / (float) seekBarStickerOpacity.getMax());
        WorkSpace.layerStickers.addView(layoutSticker);

    }
    @Override
    public void onDataAvailable(ArrayList<BirthdayImages> imagesList) {
        // An empty list leaves the current adapter in place. The adapter is set on rvCards and
        // also gets rvSubCards and this fragment as the click listener.
        if(imagesList.size()>0) {
            ThumbImageViewAdapter adapter = new ThumbImageViewAdapter(imagesList, rvSubCards, this);
            rvCards.setAdapter(adapter);
        }
    }
}
