/*
 * Shows a list of quote strings as cards; tapping the text copies that quote to the clipboard, and
 * tapping the share icon opens a system chooser with the quote as plain text. Both actions log an
 * analytics event through Utils.trackEvent. The adapter keeps the caller's list reference, so
 * changes to that list show up once the caller notifies the adapter.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.effect.utils.Utils;

public class BirthdayTextQuoteAdapter extends RecyclerView.Adapter<BirthdayTextQuoteAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The same List object the caller passed in; it is not copied.
     */
    private List<String> textQuoteList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvQuote;
        public ImageView ivShare;

        public MyViewHolder(View view) {
            super(view);
            tvQuote = (TextView) view.findViewById(R.id.tvQuote);
            ivShare = (ImageView) view.findViewById(R.id.ivShare);
        }
    }


    public BirthdayTextQuoteAdapter(Context context, List<String> quotesList) {
        this.mContext = context;
        this.textQuoteList = quotesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.birthday_quote_card_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final String quote = textQuoteList.get(position);
        holder.tvQuote.setText(quote);

        // The quote is stored on the text and the share icon so the click handlers read the bound
        // item, not a captured position.
        holder.tvQuote.setTag(quote);
        holder.ivShare.setTag(quote);

        holder.tvQuote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is the app name and the clip text is the quote read from the tag.
                ClipData clip = ClipData.newPlainText(mContext.getResources().getString(R.string.app_name), (String) v.getTag());
                clipboard.setPrimaryClip(clip);
                // Fixed English text rather than a string resource.
                Toast.makeText(mContext, "Quote is copied to clipboard", Toast.LENGTH_SHORT).show();
                Utils.trackEvent("BirthdayActivity", "CLIPBOARD");
            }
        });

        holder.ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tag holds the quote bound last, so a recycled holder shares its current
                // item.
                shareQuote((String) v.getTag());

            }
        });


    }

    /**
     * Builds an ACTION_SEND intent with the app name as subject and the quote as body. Wrapping it
     * in createChooser makes the system show the app picker every time instead of a saved default.
     */
    private void shareQuote(String quote){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, quote);

        mContext.startActivity(Intent.createChooser(shareIntent, "Share Birthday Quote..."));
        Utils.trackEvent("BirthdayActivity", "QUOTE_NUM_SHARE");

    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size.
        return textQuoteList.size();
    }
}
