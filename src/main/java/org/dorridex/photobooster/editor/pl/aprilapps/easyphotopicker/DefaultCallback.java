package org.dorridex.photobooster.editor.pl.aprilapps.easyphotopicker;

/**
 * Implementation of {@link EasyImage.Callbacks} with default methods implementation.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {
    /**
     * Subclasses only need to handle a successful pick; a cancelled pick is ignored here.
     */
    @Override
    public void onCanceled(EasyImage.ImageSource source, int requestCode) {
        //Do nothing.
    }

    /**
     * Picker errors are swallowed here unless a subclass overrides this method.
     */
    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int requestCode) {
        //Do nothing.
    }
}
