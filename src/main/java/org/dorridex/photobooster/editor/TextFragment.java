/*
 * Builds three rows of choice buttons at runtime, for fonts, colours and backgrounds. Each button
 * stores its index in its view tag, and its click sets the font, color or ground field. The
 * starting values come from the sticker being edited, if it is still attached. Done calls apply,
 * which writes those fields to the existing sticker or to a new one, then clears the shared
 * selection and removes the panel.
 */
package org.dorridex.photobooster.editor;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.InputStream;

import org.dorridex.photobooster.editor.classes.StickerImageView;

/**
 * The text panel that openTextFragment() shows: edits the text sticker that was double-tapped
 * (WorkSpace.currentStickerImageView), or adds a new one to WorkSpace.layerStickers, with a font,
 * a colour and a background from assets/images/ground/.
 */
public class TextFragment extends Fragment {

    /**
     * Backgrounds are read as ground_0.png to ground_3.png. A missing file only leaves that button
     * without its picture.
     */
    static final int GROUNDS = 4;
    static final int[] TEXT_COLORS = {0xFFFFFFFF, 0xFF000000, 0xFFF44336, 0xFFFFEB3B, 0xFF2196F3, 0xFF4CAF50};

    EditText editText;
    /**
     * Defaults are the system bold font, white text and background 0. They are replaced by the
     * edited sticker's values when there is one.
     */
    int font, color = TEXT_COLORS[0], ground;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collage_fragment_text, container, false);
        editText = (EditText) view.findViewById(R.id.collageTextInput);
        StickerImageView current = currentSticker();
        if (current != null) {
            editText.setText(current.getText());
            font = current.getFontNum();
            color = current.getTextColor();
            ground = current.getTextBackground();
        }
        LinearLayout fonts = (LinearLayout) view.findViewById(R.id.collageTextFonts);
        for (int i = 0; i < WorkSpace.fontNames.length; i++) {
            Button b = choice(fonts, i, "Aa");
            // Index 0 uses the system bold typeface without reading an asset. Every other index is
            // loaded from assets/fonts.
            b.setTypeface(i == 0 ? Typeface.create("System", Typeface.BOLD)
                    : Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + WorkSpace.fontNames[i]));
            b.setOnClickListener(new View.OnClickListener() {
                // The tag holds the index set by choice, so one listener shape serves each button
                // in the row.
                public void onClick(View v) { font = (Integer) v.getTag(); }
            });
        }
        LinearLayout colors = (LinearLayout) view.findViewById(R.id.collageTextColors);
        for (int i = 0; i < TEXT_COLORS.length; i++) {
            Button b = choice(colors, i, "Aa");
            b.setTextColor(TEXT_COLORS[i]);
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { color = TEXT_COLORS[(Integer) v.getTag()]; }
            });
        }
        LinearLayout grounds = (LinearLayout) view.findViewById(R.id.collageTextGrounds);
        for (int i = 0; i < GROUNDS; i++) {
            Button b = choice(grounds, i, "Bg " + (i + 1));
            try {
                InputStream in = getActivity().getAssets().open("images/ground/ground_" + i + ".png");
                // Any failure here is caught and printed. The button keeps its default look but
                // can still be selected.
                b.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            b.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { ground = (Integer) v.getTag(); }
            });
        }
        view.findViewById(R.id.collageTextDone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { apply(); }
        });
        return view;
    }

    private Button choice(LinearLayout row, int tag, String word) {
        Button b = new Button(getActivity());
        b.setText(word);
        b.setTag(tag);
        row.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    /** The double-tapped text sticker, while it is still on the sticker layer. */
    private StickerImageView currentSticker() {
        StickerImageView s = WorkSpace.currentStickerImageView;
        // A sticker removed from the layer since it was tapped counts as none. apply then makes a
        // new sticker instead of editing a detached view.
        return s != null && s.getParent() == WorkSpace.layerStickers ? s : null;
    }

    /** Puts the text on the sticker (a new one when none is being edited) and closes the panel. */
    void apply() {
        String text = editText.getText().toString();
        // Empty text changes no sticker, but the panel still closes.
        if (text.length() > 0) {
            StickerImageView s = currentSticker();
            if (s == null) {
                // For a new sticker, other stickers are deactivated first and the background goes
                // to the constructor. Font and colour are set after the branch on both paths.
                WorkSpace.resetAllStickerActive();
                s = new StickerImageView(getActivity(), text, ground);
                WorkSpace.layerStickers.addView(s);
            } else {
                s.setText(text);
                s.setTextBackground(ground);
            }
            s.setFont(font);
            s.setTextColor(color);
        }
        WorkSpace.currentStickerImageView = null;
        // currentView is cleared only while it still points to this panel, so a panel shown since
        // then stays tracked.
        if (WorkSpace.currentView == this) WorkSpace.currentView = null;
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
