/*
 * A base fragment that inflates the layout a subclass names, binds its views with ButterKnife,
 * then calls the subclass's setup hook, and unbinds them when the view is destroyed. It also
 * passes hide and show changes to an optional listener as a visibility flag.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class ButterKnifeFragment extends Fragment {

    public HiddenChangedListener hiddenListener;
    public Unbinder unbinder;

    @LayoutRes
    public abstract int getBaseLayoutId();

    public abstract void initBaseView(Bundle savedInstanceState);

    public void setHiddenListener(HiddenChangedListener listener) {
        hiddenListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getBaseLayoutId(), container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hiddenListener != null) {
            // The flag is inverted: hidden true is reported as isVisible false.
            hiddenListener.onVisibilityChanged(!hidden);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before initBaseView, so the subclass setup can already use the bound
        // view fields.
        unbinder = ButterKnife.bind(this, view);
        initBaseView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment does not keep the destroyed view tree.
        unbinder.unbind();
    }

    public interface HiddenChangedListener {

        void onVisibilityChanged(boolean isVisible);
    }
}
