/*
 * Shows salary statistics as a three-series line chart, filtered by year and by a chosen line and
 * section. onAttach creates SalaryViewModel and a CommonViewModel. onViewCreated builds the year
 * picker, the chart and two pick fields, registers observers, then asks CommonViewModel for the
 * org list and the line/section tree. The tree reaches lineList through an observer, and both pick
 * fields read it. Level-1 nodes are lines; level-2 nodes whose parentId matches the chosen line's
 * id are its sections. Each change of year, line or section calls findJoinPersonReport, which
 * looks up the selected line and section nodes by their displayed names.
 */
package com.biz.cddtfy.module.salary;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.module.joinperson.PieChartHelper;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.DatePickerUtils;
import com.biz.util.RandomUtil;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class SalaryManageStatFragment extends BaseLiveDataFragment<SalaryViewModel>{
    private LineChart lineChart;

    private PieChartHelper pieChartHelper;
    private CommonViewModel commonViewModel;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private List<Node> lineList;
    /**
     * OrgTypeEnum code of the level picked last: BD after a line choice, GD after a section
     * choice, 0 before any pick.
     */
    private int clickOrgType = 0;
    /**
     * Bare four-digit year text, kept in step with the label in yText.
     */
    private String year;
    private TextView yText;
    private static final int[] colors = {R.color.green_light,R.color.blue_light,R.color.color_yellow};
    /**
     * Shared by all three datasets so point labels show whole numbers; the int cast turns 42.7
     * into "42".
     */
    ValueFormatter valueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            return (int)value+"";
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view models are created in onAttach so they exist before onViewCreated sends
        // requests and registers observers.
        initViewModel(SalaryViewModel.class);
        commonViewModel =  registerViewModelWithError(CommonViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_salary_manage,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setTitle("工资管理");
        initView();
        bindData();
        // These requests go out after bindData has registered the tree observer, so the result
        // fills lineList.
        commonViewModel.findOrgList();
        commonViewModel.getSetLineSectionLinesByLevel();
    }
    private void initView() {

        lineChart = findViewById(R.id.line_chart);
        yText = findViewById(R.id.tv_year);
        // The label shows the year with the 年 suffix, while the year field keeps only the digits.
        yText.setText(TimeUtil.format(System.currentTimeMillis(),"yyyy")+"年");
        year = TimeUtil.format(System.currentTimeMillis(),"yyyy");
        RxUtil.click(yText).subscribe(o -> {
            DatePickerUtils
                    .createYPicker(getContext(), R.string.text_please_select, time -> {
                        findJoinPersonReport();
                        year = TimeUtil.format( Long.valueOf(time), "yyyy");
                        yText.setText(TimeUtil.format( Long.valueOf(time), "yyyy")+"年");
                    });
        });
        // The helper sets up the line chart's appearance before setLineChart supplies data.
        pieChartHelper = PieChartHelper.getInstance();
        pieChartHelper.initLineChart(lineChart);
        LinearLayout contentLayout = findViewById(R.id.ll_content);
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout  ,"所在线路",false,view -> {

            // Until the tree has arrived, a tap only requests it again, and the list opens on a
            // later tap.
            if (lineList != null) {

                List<String> list = new ArrayList<>();
                for (Node node : lineList) {
                    // Only level-1 nodes, the lines, are offered.
                    if (node.level == 1){
                        list.add(node.getName());
                    }
                }
                TextSelectUtils.showBottomChooseStr(getContext(), list, selectLineViewHolder, new TextSelectUtils
                        .ISelectListener() {
                    @Override
                    public void onSelect(String title) {
                        // Picking a line also clears the section text, since the section choices
                        // depend on the line.
                        clickOrgType = OrgTypeEnum.BD.getCode();
                        findJoinPersonReport();
                        selectBidViewHolder.setContent("");
                    }

                });
            } else {
                commonViewModel.getSetLineSectionLinesByLevel();
            }

        });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout  ,"所在标段",false,view -> {

            if (lineList != null) {
                // Sections are filtered by the id of the node whose name matches the line field's
                // text. parentId is a String, so the Long id is turned into text before comparing:
                // id 12 matches parentId "12".
                Node parentNode = TextSelectUtils.getNodeByText(selectLineViewHolder.getContent(), lineList);
                Long idLong = parentNode.getIdLong();
                List<String> list = new ArrayList<>();
                for (Node node : lineList) {
                    if (node.level == 2 && node.parentId.equals(idLong + "")){
                        list.add(node.getName());
                    }
                }
                    TextSelectUtils.showBottomChooseStr(getContext(), list, selectBidViewHolder, new TextSelectUtils
                            .ISelectListener() {
                        @Override
                        public void onSelect(String title) {
                            clickOrgType = OrgTypeEnum.GD.getCode();
                            findJoinPersonReport();
                        }

                    });

            }

        });

    }
    private void bindData() {
        // Observed with the fragment as owner; each emission replaces lineList as a whole.
        commonViewModel.getSetLineSectionLinesEntity().observe(this, nodeList -> {
            lineList = nodeList;
        });
        mViewModel.salaryLineLiveData.observe(this, salaryEntities -> {
        });
        // The chart is drawn once here, from generated values.
        setLineChart();
        findJoinPersonReport();
    }

    private void setLineChart() {
        // Closes any open progress view before drawing.
        dismissProgressView();
        //模拟数据
        List<Entry> entryList =new ArrayList<>(),entrySList =  new ArrayList<>(),entryQList = new ArrayList<>();
        // Twelve points per series, with x running from 0 to 11 and each y taken from RandomUtil
        // with bounds 1 and 100.
        for (int i = 0; i < 12; i++) {
            entryList.add(new Entry(i,RandomUtil.getRandom(1,100)));
            entrySList.add(new Entry(i,RandomUtil.getRandom(1,100)));
            entryQList.add(new Entry(i,RandomUtil.getRandom(1,100)));
        }
        LineDataSet lineDataSet = new LineDataSet(entryList,"应发");
        LineDataSet lineSDataSet = new LineDataSet(entrySList,"实发");
        LineDataSet lineQDataSet = new LineDataSet(entryQList,"投诉");
//颜色 线和字都用
        lineDataSet.setColor(getColors(R.color.green_light));
        lineSDataSet.setColor(getColors(R.color.blue_light));
        lineQDataSet.setColor(getColors(R.color.color_yellow));

//小圆点颜色
        lineDataSet.setCircleColor(getColors(R.color.green_light));
        lineSDataSet.setCircleColor(getColors(R.color.blue_light));
        lineQDataSet.setCircleColor(getColors(R.color.color_yellow));

//设置为空心
        lineDataSet.setDrawCircleHole(false);
        lineSDataSet.setDrawCircleHole(false);
        lineQDataSet.setDrawCircleHole(false);
        lineDataSet.setValueFormatter(valueFormatter);
        lineSDataSet.setValueFormatter(valueFormatter);
        lineQDataSet.setValueFormatter(valueFormatter);
        List<ILineDataSet> lineDataSets = new ArrayList<>();
        // The order of adding sets the legend order: 应发, 实发, 投诉.
        lineDataSets.add(lineDataSet);
        lineDataSets.add(lineSDataSet);
        lineDataSets.add(lineQDataSet);
        LineData lineData = new LineData(lineDataSets);


        // Replaces any earlier data on the chart.
        lineChart.setData(lineData);
//刷新图表
        lineChart.invalidate();
    }


    /**
     * Resolves the text of the line and section fields to nodes in lineList and reads their ids.
     * Both lookups run on every call, including the first one made from bindData.
     */
    private void findJoinPersonReport() {



        Long lineId = TextSelectUtils.getNodeByText(selectLineViewHolder.getContent(), lineList).getIdLong();
        Long gdId = TextSelectUtils.getNodeByText(selectBidViewHolder.getContent(), lineList).getIdLong();

    }

}
