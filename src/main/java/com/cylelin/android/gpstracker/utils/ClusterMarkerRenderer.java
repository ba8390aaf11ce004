/*
 * Draws each single map item as a custom bitmap icon; clusters keep DefaultClusterRenderer's
 * drawing. onBeforeClusterItemRendered gets a rotation from the item's image name and course.
 * createMarkerView then inflates a marker layout with the title and a vehicle image sized in dp
 * and rotated. viewToBitmap measures, lays out and draws that view into a bitmap, which becomes
 * the marker's icon. The Context must be an Activity, because viewToBitmap casts it to one to read
 * the display size.
 */
package com.cylelin.android.gpstracker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.MyClusterItem;

public class ClusterMarkerRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer<MyClusterItem> {
  private final Context context;

  public ClusterMarkerRenderer(Context context, com.google.android.gms.maps.GoogleMap map, com.google.maps.android.clustering.ClusterManager<MyClusterItem> clusterManager) {
    super(context, map, clusterManager);
    this.context = context;
  }


  public static Bitmap viewToBitmap(Context context, View view) {
    DisplayMetrics dm = new DisplayMetrics();
    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Wrap-content parameters let the view size itself to the text and image, not to its parent.
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    view.measure(dm.widthPixels, dm.heightPixels);
    view.layout(0, 0, dm.widthPixels, dm.heightPixels);
    view.buildDrawingCache();
    // The bitmap uses the measured size of the view, not the display size, so it holds only the
    // marker's own content.
    Bitmap bitmap = Bitmap.createBitmap(
            view.getMeasuredWidth(),
            view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);
    view.draw(canvas);
    return bitmap;
  }

  /**
   * Sizes come in as dp and become pixels below. The rotation is unboxed by setRotation, so it
   * must not be null.
   */
  private View createMarkerView(String string, String imageName, int imageWidth, int imageHeight, Float rotation) {
    // some vehicle icons need a width correction
    if (imageName != null) {
      // Checks run in order, so a name containing both "truck" and "bus" gets only the truck
      // correction. With the base width of 24, "truck" gives 20 dp, "bus" gives 18 dp and "person"
      // gives 49 dp.
      if (imageName.contains("truck")
              || imageName.contains("tractor")
              || imageName.contains("pickup")) {
        imageWidth = imageWidth - 4;
      } else if (imageName.contains("bus")) {
        imageWidth = imageWidth - 6;
      } else if (imageName.contains("person")) {
        imageWidth = imageWidth + 25;
      }
    }
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View customMarkerView = inflater.inflate(R.layout.marker_bottom, null);
    ImageView markerImageView = customMarkerView.findViewById(R.id.marker_image);
    TextView markerTextView = customMarkerView.findViewById(R.id.marker_title);
    markerTextView.setText(string);
    markerImageView.getLayoutParams().height = dpToPx(imageHeight);
    markerImageView.getLayoutParams().width = dpToPx(imageWidth);
    markerImageView.setRotation(rotation);
    // The icon bitmap is built at the same pixel size as the image view, so it is not scaled
    // again.
    Bitmap bitmap = MarkerIconFactory.createIcon(context, imageName, dpToPx(imageWidth), dpToPx(imageHeight));
    markerImageView.setImageBitmap(bitmap);
    return customMarkerView;
  }

  public int dpToPx(float dp) {
    // One dp is densityDpi/160 pixels, truncated toward zero. For example, at 480 dpi a 42 dp
    // height gives 126 px.
    return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
  }

  @Override
  protected void onBeforeClusterItemRendered(MyClusterItem item, MarkerOptions markerOptions) {
    Float rotation = DeviceStatusText.getRotation(item.getImageName(), item.getCourse());
    // Every item starts from 24 by 42 dp. The icon is anchored at its centre, and flat markers lie
    // on the map surface, so they turn with the map instead of facing the camera.
    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(context, createMarkerView(item.getTitle(), item.getImageName(), 24, 42, rotation))))
            .anchor(0.5f, 0.5f)
            .flat(true)
            .snippet(item.getSnippet());
    super.onBeforeClusterItemRendered(item, markerOptions);
  }

}
