package app.ui;

import android.graphics.drawable.ColorDrawable;

import com.norvitor.app.MainActivity;

/**
 * Opens the banner dialog for the slider position that was clicked.
 */
public class BannerItemClickListener implements com.denzcoskun.imageslider.interfaces.ItemClickListener {
    public final BannerResponseListener owner;

    public BannerItemClickListener(BannerResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int position) {
        MainActivity.childActivityOpen = 1;
        owner.activity.bannerDialog = new BannerClickDialog(owner.activity, position);
        // Outside touches are ignored, so only the dialog's own controls close it;
        // the window background is transparent.
        owner.activity.bannerDialog.setCanceledOnTouchOutside(false);
        owner.activity.bannerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        owner.activity.bannerDialog.show();
    }
}
