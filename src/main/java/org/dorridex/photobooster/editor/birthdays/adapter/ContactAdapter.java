/*
 * Lists contacts in rows. As a side effect of binding each row, it turns that contact into a
 * Birthday and adds it to the static BirthdayListActivity.birthdaysList, unless
 * isContactAlreadyAdded reports it as present. Only rows that have been bound are added, so
 * contacts never scrolled into view are not added. setData swaps the whole list and redraws.
 */
package org.dorridex.photobooster.editor.birthdays.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;

import org.dorridex.photobooster.editor.R;
import org.dorridex.photobooster.editor.birthdays.Utils;
import org.dorridex.photobooster.editor.birthdays.activities.BirthdayListActivity;
import org.dorridex.photobooster.editor.birthdays.model.Birthday;
import org.dorridex.photobooster.editor.birthdays.model.Contact;
import org.dorridex.photobooster.editor.birthdays.viewholder.ContactViewHolder;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> {

    ArrayList<Contact> allContacts = new ArrayList<>();

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.birthday_contact_list_view, viewGroup, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {

        // Skips any position beyond the current list size.
        if(allContacts.size()<=position)
            return;

        final Contact contact = allContacts.get(position);
        holder.setTag(contact);
        holder.setName(contact.getName());
        holder.setDate(contact.getBirthday());

        holder.setImageIcon(contact.getName());
        Date birthDate = Utils.stringToDate(contact.getBirthday());

        // getYear() counts from 1900, so the test compares the calendar year. For example, a 1985
        // date has getYear() 85; 1985 is not below 1902, so setYear(1985) is called. Years below
        // 1902 get setYear(1990).
        if(birthDate.getYear()+1900<1902)
            birthDate.setYear(1990);
        else
            birthDate.setYear(birthDate.getYear()+1900);
        Birthday birthday = new Birthday(contact.getName(), birthDate, true, false);

        if(!BirthdayListActivity.isContactAlreadyAdded(birthday))
            BirthdayListActivity.birthdaysList.add(birthday);

    }

    @Override
    public void onViewRecycled(ContactViewHolder holder) {
        // Clears any long-click listener on the row before the view is reused.
        holder.itemView.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return allContacts.size();
    }

    public void setData(ArrayList<Contact> contacts) {
        // Keeps the passed list itself and redraws every row.
        allContacts = contacts;
        notifyDataSetChanged();
    }
}
