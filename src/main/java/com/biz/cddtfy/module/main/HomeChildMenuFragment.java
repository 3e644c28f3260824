/*
 * Shows the child entries of one menu item as a three-column grid. The parent MenuEntity comes
 * from the "KEY_DATA" intent extra. Its name becomes the title, and its childMenu list becomes the
 * grid cells, each with an image loaded through Glide, a name and a description. Tapping a cell
 * passes that child to MainActivity.jump, so nested menus open the same way.
 */
package com.biz.cddtfy.module.main;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.utils.DensityUtil;
import com.bumptech.glide.Glide;

public class HomeChildMenuFragment extends BaseLiveDataFragment {

    public RecyclerView recyclerView;
    private MenuEntity menuEntity;
    private CommonAdapter<MenuEntity> mainAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_child_menu_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The extra must be present; a missing one leaves menuEntity null and the calls below
        // throw.
        menuEntity = getIntent().getParcelableExtra("KEY_DATA");
        recyclerView = view.findViewById(R.id.recycler);
        setTitle(menuEntity.getFunctionName());
        mainAdapter = new CommonAdapter<>(R.layout.layout_main_item, (helper, item) -> {
            Glide.with(getActivity())
                    .load(item.getFunctionImageUrl())
                    .into((AppCompatImageView) helper.getView(R.id.img));
            helper.setText(R.id.tv_name, item.getFunctionName());
            helper.setText(R.id.tv_desc, item.getDescription());
            // The shared item layout has a count badge, and it is always hidden in this grid.
            helper.setVisible(R.id.tipNum, false);
        });
        mainAdapter.setNewData(menuEntity.childMenu);
        // Nested scrolling is turned off, so the grid does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Despite its name, dp10 holds 5dp converted to pixels, and it is the one gap size used in
        // every direction below.
        int dp10 = DensityUtil.dip2px(getContext(), 5f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Gaps are split by column so every column gets the same width, with a gap at both
                // outer edges. Every item gets the same bottom gap.
                int column = position % 3;
                // Worked example with dp10 = 15px: column 0 gets left 15 and right 5, column 1
                // gets left 10 and right 10, and column 2 gets left 5 and right 15. Each cell
                // gives up 20px, and each inner gap is 5 + 10 = 15px, matching the outer edges.
                // With other values, integer division can make these differ by a pixel.
                outRect.left = dp10 - column * dp10 / 3;
                outRect.right = (column + 1) * dp10 / 3;
                outRect.bottom = dp10;
            }
        });
        recyclerView.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener((adapter, view1, position) -> {
            MenuEntity entity = (MenuEntity) adapter.getData().get(position);
            MainActivity.jump(getActivity(), entity);
        });
    }
}
