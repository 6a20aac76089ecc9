/*
 * Click handler tied to one fixed page index, chosen at construction; every click asks the info
 * fragment to show that page.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final RadioInfoFragment screen;
    final int position;

    PositionClickListener(RadioInfoFragment screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        screen.selectPage(position);
    }
}
