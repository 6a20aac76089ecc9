/*
 * Callbacks from a radio list: radio picked, radios loaded, show all.
 */
package cz.dorlevik.radio.ui.radiodetail;

public interface RadioListListener {

    public void onRadioSelected(String radioId);

    public void onRadiosLoaded();

    public void showAll();
}
