package org.dorridex.photobooster.editor.birthdays.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.model.Contact;

/**
 * One contact row: a letter icon, the name and the birthday as the contact stores it.
 */
public class ContactViewHolder extends RecyclerView.ViewHolder {

    private TextView tvContactIcon;
    private TextView tvContactName;
    private TextView tvContactDate;

    public ContactViewHolder(View itemView) {
        super(itemView);
        tvContactIcon = (TextView) itemView.findViewById(R.id.tvContactIcon);
        tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
        tvContactDate = (TextView) itemView.findViewById(R.id.tvContactDate);
    }

    public void setTag(Contact contact) {
        // The tag lets a click handler find the contact behind the row.
        itemView.setTag(contact);
    }

    public void setName(String name) {
        tvContactName.setText(name);
    }

    public void setDate(String date) {
        tvContactDate.setText(date);
    }

    /** The icon is the first letter of the name. */
    public void setImageIcon(String name) {
        // A null or empty name shows "?". Otherwise the first character is uppercased in the
        // default locale.
        tvContactIcon.setText(name == null || name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase());
    }
}
