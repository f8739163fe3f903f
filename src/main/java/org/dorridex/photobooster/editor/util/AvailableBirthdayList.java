package org.dorridex.photobooster.editor.util;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.birthdays.model.images.BirthdayImages;

/**
 * Receives the image categories that {@link FetchOnlineData} fetched, on the main thread.
 */
public interface AvailableBirthdayList {

    /**
     * Gets an empty list when neither the fetched catalogue nor the kept copy can be parsed.
     */
    void onDataAvailable(ArrayList<BirthdayImages> imagesList);
}
