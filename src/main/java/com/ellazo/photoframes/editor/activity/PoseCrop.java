/*
 * Lets the user pick a photo with the Pix picker and shows it in a TouchImageView under a frame
 * image named by Utility.crop_frame_name. On crop, the frame's opaque shape is cut out of the
 * photo and the result is handed to PoseEditor through Utility.crop_pose_bitmap. The calls must
 * run in this order: pick_image, then onActivityResult, then load_img, which fills the shared
 * field original; crop_image then runs makeMaskImage. makeMaskImage runs at once, or from
 * onInterstitialDismissed when an ad is ready and shown first. The same resource id,
 * imageResource, is both the frame shown on screen and the mask used for the cut.
 */
package com.ellazo.photoframes.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.fxn.pix.Pix;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ellazo.photoframes.editor.R;
import com.ellazo.photoframes.editor.Utils.TouchImageView;
import com.ellazo.photoframes.editor.Utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoseCrop extends MopubBanner implements View.OnClickListener, MoPubInterstitial.InterstitialAdListener
{
    Button crop_image, pick_image;
    TouchImageView cam_pic;
    Bitmap bitmap_cam, original, result;
    /**
     * Request code that ties the Pix picker launch to its result in onActivityResult.
     */
    private static final int RequestCode = 1001;
    String path = "";
    ImageView crop_frame;
    String crop_frame_name = "";
    int imageResource = 0 ;
    MoPubInterstitial mInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pose_crop);
        mopubBanner_top();
        mopubBanner_bottom();

        mInterstitial = new MoPubInterstitial(this,getResources().getString(R.string.mopub_interstitial));
        mInterstitial.setInterstitialAdListener(this);
        mInterstitial.load();

        cam_pic = (TouchImageView) findViewById(R.id.cam_pic);
        crop_frame = (ImageView) findViewById(R.id.crop_frame);
        // An empty name means no frame was chosen; finish() only schedules the close, so the rest
        // of onCreate still runs and wires the buttons.
        if(Utility.crop_frame_name.equalsIgnoreCase(""))
        {
            finish();
        }
        else {
            // With a null type argument, the name must carry its resource type in type/entry form;
            // getIdentifier returns 0 when nothing matches, and that id is also the mask passed to
            // makeMaskImage later.
            imageResource = getResources().getIdentifier(Utility.crop_frame_name, null, getPackageName());
            crop_frame.setImageResource(imageResource);
        }
        pick_image = (Button) findViewById(R.id.pick_image);
        pick_image.setOnClickListener(this);
        crop_image = (Button) findViewById(R.id.crop_image);
        crop_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {

            case R.id.crop_image:
                // The crop is allowed only after a picture is showing in the view; otherwise a
                // toast asks for one.
                if (cam_pic.getDrawable() != null)
                {
                    Events("PoseCrop","image_cropped");
                    // When an ad is ready, masking and navigation wait until
                    // onInterstitialDismissed.
                    if(mInterstitial.isReady()) {
                        mInterstitial.show();
                    }
                    else
                    {
                        mInterstitial.load();
                        // Uses the decoded bitmap's own size, so the output has the picked
                        // photo's dimensions (reduced if large), not the view's.
                        makeMaskImage(this,cam_pic, original,imageResource, original.getWidth(),original.getHeight());
                        Intent intent = new Intent(PoseCrop.this, PoseEditor.class);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so pressing back in
                        // PoseEditor does not return to the crop screen.
                        finish();
                    }
                }
                else
                {
                    Toast.makeText(this, "Please select image to crop!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pick_image:
                // Opens the picker; the chosen paths come back to onActivityResult under
                // RequestCode.
                Pix.start(PoseCrop.this, RequestCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this screen's own picker request is handled; a cancelled
        // pick leaves the current image and path unchanged.
        if (resultCode == RESULT_OK && requestCode == RequestCode)
        {
            ArrayList<String> returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
            // Only the first returned path is used, even if several images were picked.
            path = returnValue.get(0);
            load_img();
        }
    }

    public void load_img() {
        File pic = new File(path);
        if (pic.exists()) {
            // Large camera photos are decoded at a power-of-two reduction, at most 2048 pixels on
            // a side, so the photo and the masked copy made from it fit in memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass fills outWidth and outHeight without allocating pixels, so the sample
            // size can be picked before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pic.getAbsolutePath(), options);
            options.inSampleSize = 1;
            // Example: a 4000x3000 photo gives 4000/1 = 4000 > 2048, so the size becomes 2; 4000/2
            // = 2000 stops the loop, and the photo decodes at about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // decodeFile returns null when the file cannot be decoded, leaving original null.
            original = BitmapFactory.decodeFile(pic.getAbsolutePath(), options);
            cam_pic.setImageBitmap(original);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(moPubView!=null){
            moPubView.destroy();
        }
        if(moPubView_bottom!=null){
            moPubView_bottom.destroy();
        }
        if(mInterstitial!=null){
            mInterstitial.destroy();
        }
    }

    public void Events(String a, String t)
    {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle params = new Bundle();
        params.putString("activity",a);
        params.putString("type",t);
        mFirebaseAnalytics.logEvent("cat", params);

        Map<String, String> articleParams = new HashMap<String, String>();

        articleParams.put("activity",a);
        articleParams.put("type",t);

        FlurryAgent.logEvent("cat", articleParams, true);

        FlurryAgent.endTimedEvent("cat");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 9921 is the permission request code handled here; only a granted first result reopens
        // the picker, this time with an extra argument, and any other result shows a toast.
        switch (requestCode) {
            case 9921:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Pix.start(PoseCrop.this, RequestCode,1);
                } else {
                    Toast.makeText(PoseCrop.this, "Approve permissions to open Pix ImagePicker", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // draws the picked image and cuts the mask resource's shape out of it
    public void makeMaskImage(Context mContext, ImageView imgV, Bitmap _bm, int maskImgRes, int w, int h) {

        // The mask is decoded at its resource size and stretched to w by h in the second draw, so
        // it covers the whole output whatever its own size.
        Bitmap maskImg = BitmapFactory.decodeResource(mContext.getResources(), maskImgRes);
        // ARGB_8888 keeps an alpha channel, which the cut needs: the erased areas become
        // transparent pixels.
        result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_OUT keeps the photo where the mask is transparent and erases it in proportion to the
        // mask's alpha: a mask pixel with alpha 255 leaves alpha 0, and alpha 0 leaves the photo
        // pixel unchanged.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        paint.setXfermode(mode);

        Rect rectBG = new Rect(0, 0, original.getWidth(), original.getHeight());
        Rect rect = new Rect(0, 0, w, h);

        // The photo is drawn first as the destination; both callers pass original's own size, so
        // it is copied 1:1 before the mask cuts into it.
        cv.drawBitmap(original, rectBG, rect, null);
        cv.drawBitmap(maskImg, new Rect(0, 0, maskImg.getWidth(), maskImg.getHeight()), new Rect(0, 0, w, h), paint);


        paint.setXfermode(null);

        imgV.setImageBitmap(result);
        // CENTER shows the result unscaled in the view's centre.
        imgV.setScaleType(ImageView.ScaleType.CENTER);
        // Reads the bitmap back from the drawable just set, which is result, and publishes it in a
        // shared static field for PoseEditor.
        Utility.crop_pose_bitmap = ((BitmapDrawable)imgV.getDrawable()).getBitmap();
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {

    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        // Does the same work the no-ad branch of onClick does, but only after the ad closes.
        makeMaskImage(this,cam_pic, original,imageResource, original.getWidth(),original.getHeight());
        Intent intent = new Intent(PoseCrop.this, PoseEditor.class);
        startActivity(intent);
        finish();
    }
}
