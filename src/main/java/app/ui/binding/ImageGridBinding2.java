/*
 * Binds a merge-style layout whose views sit directly in a caller-supplied parent, exposing four
 * images and a frame container as typed fields. inflate adds the layout's views to parent and then
 * runs bind on parent itself, so the stored root is that parent rather than a view of the layout.
 * bind looks up each required id in order and either builds the binding or throws, naming the
 * first view it could not find.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;


public final class ImageGridBinding2 {
  /**
   * Kept as a plain View because the root is whatever view bind received; no getter exposes it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  private ImageGridBinding2(@NonNull View rootView, @NonNull ImageView firstImage,
      @NonNull FrameLayout container, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull ImageView fourthImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.container = container;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
  }

  @NonNull
  public static ImageGridBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the id that was not found.
    missingId: {
      id = app.resources.ViewIds.image_grid_first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = app.resources.ViewIds.image_grid_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = app.resources.ViewIds.image_grid_second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = app.resources.ViewIds.image_grid_third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = app.resources.ViewIds.image_grid_fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      return new ImageGridBinding2(rootView, firstImage, container, secondImage, thirdImage,
          fourthImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // The layout's views are inflated straight into the parent, which then serves as root.
  @NonNull
  public static ImageGridBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with
    // an exception named after the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind then
    // searches parent's children.
    inflater.inflate(app.resources.LayoutIds.layout_image_grid, parent);
    return bind(parent);
  }
}
