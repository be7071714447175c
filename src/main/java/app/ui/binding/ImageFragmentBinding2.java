/*
 * Binds the image fragment layout, a FrameLayout holding an ImageView and a FragmentContainerView.
 * inflate builds the tree from LayoutIds.imageFragment2 and passes the root to bind. bind finds
 * both children or throws, naming the first missing ID.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentContainerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public final class ImageFragmentBinding2 {
  private final FrameLayout rootView;

  public final FragmentContainerView fragmentContainer;

  public final ImageView imageView;

  /**
   * The image view comes before the container in the parameter list. bind passes them in that
   * order.
   */
  private ImageFragmentBinding2(FrameLayout rootView, ImageView imageView,
      FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.imageView = imageView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ImageFragmentBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(LayoutIds.imageFragment2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageFragmentBinding2 bind(View rootView) {
    int id;
    // id records the lookup in progress. If imageFragmentImage is found but imageFragmentContainer
    // is not, the break leaves id at the container's ID for the message.
    missingId: {
      id = ViewIds.imageFragmentImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.imageFragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ImageFragmentBinding2((FrameLayout) rootView, imageView, fragmentContainer);
    }
    // The resource name of the failing ID is reported, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
