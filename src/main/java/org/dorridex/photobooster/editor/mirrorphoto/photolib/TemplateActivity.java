/*
 * Lists the curve templates in a grid and starts the collage editor for the tapped one. onCreate
 * loads the templates through TemplateGenerator.loadAllCurves into templates, which the adapter
 * and the click listener both index by grid position. openTemplate gives the editor an array of
 * empty files sized to the template's part count, a timestamp-named output file in the root
 * folder, and the template's index.
 */
package org.dorridex.photobooster.editor.mirrorphoto.photolib;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.AppUtils;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.support.TemplateGenerator;
import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.collage.curve.AbstractCurve;

/**
 * The curve collage templates. A tap opens the curve collage editor on the chosen template with
 * one empty cell per part; its Add button then fills the cells with photos.
 */
public class TemplateActivity extends AppCompatActivity {

    private List templates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        setTitle(R.string.mirror_template_title);
        // Initialises AppUtils with this activity before openTemplate uses its instance for the
        // root folder.
        AppUtils.init(this);

        templates = TemplateGenerator.loadAllCurves(TemplateGenerator.MAX_CURVE_PARTS);
        GridView grid = (GridView) findViewById(R.id.template_gv);
        grid.setAdapter(new TemplateAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openTemplate((AbstractCurve) templates.get(position));
            }
        });
    }

    /**
     * The editor loads the curves for as many photos as it gets, and the template's index is its
     * place among those.
     */
    private void openTemplate(AbstractCurve curve) {
        // The paths are initialised with 0, 0 before the part count and the index are read.
        curve.initPaths(0, 0);
        Intent intent = new Intent(this, PhotoCollageSBaseActivity.class);
        // An array of nulls, one per part: a template with three parts gives the editor three
        // empty cells for its Add button to fill.
        intent.putExtra("INTENT_FILES", new File[curve.getPartCount()]);
        intent.putExtra("INTENT_FILE", new File(AppUtils.getInstantce().getRootFolder(),
                AppUtils.getTimeStamp() + ".jpg"));
        intent.putExtra("INTENT_TEMPLATE_INDEX", curve.getIndex());
        startActivity(intent);
    }

    /**
     * Reads the shared templates list, so that list must be set before the adapter is attached, as
     * onCreate does.
     */
    private class TemplateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return templates.size();
        }

        @Override
        public Object getItem(int position) {
            return templates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view the grid passes back when there is one; otherwise it inflates
            // mirror_item_operation.
            View item = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.mirror_item_operation, parent, false);
            AbstractCurve curve = (AbstractCurve) templates.get(position);
            ((ImageView) item.findViewById(R.id.item_thumb_iv)).setImageBitmap(curve.getThumb());
            ((TextView) item.findViewById(R.id.item_name_tv)).setText(curve.getName());
            return item;
        }
    }
}
