package cz.dorlevik.radio.ui.dialogs;

/**
 * Called on ErrorDialog's OK button unless onDetach has cleared it.
 */
public interface ErrorDialogCallback {

    public void onConfirmed();

}
