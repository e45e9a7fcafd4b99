package androidx.databinding;

import android.view.View;

import app.databinding.ContainerFragmentBinding;
import app.databinding.HomeBinding;
import app.databinding.SearchBarBinding;
import app.melririo.android.R;

/**
 * The layout-to-binding map that a data binding build generates for each app; DataBindingUtil
 * looks it up by this name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppMapper());
    }

    static class AppMapper extends DataBinderMapper {
        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            if (layoutId == R.layout.activity_auth) return new ContainerFragmentBinding(component, view);
            if (layoutId == R.layout.activity_home) return new HomeBinding(component, view);
            if (layoutId == R.layout.menu_search_list) return new SearchBarBinding(component, view);
            return null;
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            return null;
        }

        @Override
        public int getLayoutId(String tag) {
            return 0;
        }

        @Override
        public String convertBrIdToString(int id) {
            return null;
        }
    }
}
