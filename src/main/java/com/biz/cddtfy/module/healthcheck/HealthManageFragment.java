/*
 * Shows health-check statistics in two line charts and two pie charts, filtered by organisation,
 * line, bid section, work point and position, plus a year and a month picker. onViewCreated builds
 * the views and pickers, then bindData registers LiveData observers and fires the first report
 * request, and then CommonViewModel is asked for the organisation list and the line/section tree.
 * Every filter or date change calls findJoinPersonReport, which reads the current selections and
 * starts four HealthCheckViewModel requests. Each result arrives on its own LiveData and redraws
 * one chart. The progress view is shown before requests and dismissed by each result observer
 * except the line-tree one.
 */
package com.biz.cddtfy.module.healthcheck;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.module.joinperson.PieChartHelper;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.DatePickerUtils;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report data comes from HealthCheckViewModel (mViewModel), and the filter choices come from
 * CommonViewModel.
 */
public class HealthManageFragment extends BaseLiveDataFragment<HealthCheckViewModel> {
    private CommonViewModel commonViewModel;
    private PieChart pieChart;
    private LineChart lineChart;
    private PieChart pieChart1;
    private LineChart lineChart1;

    private PieChartHelper pieChartHelper;
    private TextSelectViewHolder selectOrgViewHolder;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private TextSelectViewHolder selectPointViewHolder;
    private TextSelectViewHolder selectPositionViewHolder;
    /**
     * Picker sources stay null until their observers fill them, and while they are null a tap
     * reloads instead of opening a picker.
     */
    private List<OrgEntity> orgList;
    private List<OrgEntity> bidList;
    private List<OrgEntity> pointList;
    private List<Node> lineList;
    /**
     * Starts at 0 and decides which cache the line-entity observer fills: the BD code fills
     * bidList, the GD code fills pointList, and any other value discards the result.
     */
    private int clickOrgType = 0;
    private TextView yText;
    private TextView ymText;
    /**
     * Year in "yyyy" form, sent only with the two line-chart requests.
     */
    private String year;
    /**
     * Month in "yyyy-MM" form, sent only with the two pie-chart requests.
     */
    private String month;
    /**
     * Colour resource ids handed to PieChartHelper for the slices of both pie charts.
     */
    private final static int[] colors = new int[]{R.color.green_light, R.color.blue_light, R.color.color_yellow};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view models are registered here, before any view exists, so bindData can observe
        // them in onViewCreated.
        initViewModel(HealthCheckViewModel.class);
        commonViewModel = registerViewModelWithError(CommonViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_health_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("健康体检");
        // initView must run before bindData, because bindData ends by calling
        // findJoinPersonReport, which reads the selector holders created in initView.
        initView();
        bindData();
        showProgressView();
        commonViewModel.findOrgList();
        commonViewModel.getSetLineSectionLinesByLevel();
    }

    private void initView() {
        lineChart = (LineChart) findViewById(R.id.line_chart);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
        lineChart1 = (LineChart) findViewById(R.id.line_chart_1);
        pieChart1 = (PieChart) findViewById(R.id.pie_chart_1);
        yText = (TextView) findViewById(R.id.text1);
        ymText = (TextView) findViewById(android.support.v4.R.id.text2);
        // Both date labels and their backing strings start at the current time, so the first
        // report covers this year and this month.
        yText.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy") + "年");
        year = TimeUtil.format(System.currentTimeMillis(), "yyyy");
        month = TimeUtil.format(System.currentTimeMillis(), "yyyy-MM");
        ymText.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy年MM月"));
        RxUtil.click(yText).subscribe(o -> {
            DatePickerUtils.createYPicker(getContext(), R.string.text_please_select, s -> {
                // The picker hands back a millisecond timestamp as a string, which is parsed and
                // reformatted to "yyyy" before reloading.
                year = TimeUtil.format(Long.valueOf(s), "yyyy");
                yText.setText(TimeUtil.format(Long.valueOf(s), "yyyy") + "年");
                findJoinPersonReport();
            });
        });
        RxUtil.click(ymText).subscribe(o -> {
            DatePickerUtils.createYMPicker(getContext(), R.string.text_please_select, s -> {
                month = TimeUtil.format(Long.valueOf(s), "yyyy-MM");
                ymText.setText(TimeUtil.format(Long.valueOf(s), "yyyy年MM月"));
                findJoinPersonReport();
            });
        });
        pieChartHelper = PieChartHelper.getInstance();
        pieChartHelper.initPieChart(pieChart);
        pieChartHelper.initLineChart(lineChart);
        pieChartHelper.initPieChart(pieChart1);
        pieChartHelper.initLineChart(lineChart1);
        // Age brackets take x indices 0 to 8, so the maximum of 8.30 with nine labels gives one
        // label per bracket and a small margin after the last.
        XAxis xAxis = lineChart1.getXAxis();
        xAxis.setAxisMaximum(8.30f);
        xAxis.setLabelCount(9);
        // X axis labels are age brackets
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float is truncated, so 3.7 becomes 3 and shows "35~39". Any index outside 0
                // to 8 falls back to the first bracket label.
                switch ((int) value) {
                case 0:
                    return "18~24";
                case 1:
                    return "25~29";
                case 2:
                    return "30~34";
                case 3:
                    return "35~39";
                case 4:
                    return "40~44";
                case 5:
                    return "45~49";
                case 6:
                    return "50~54";
                case 7:
                    return "55~59";
                case 8:
                    return "60及以上";
                default:
                    return "18~24";
                }
            }
        });

        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在组织", false,
                v -> {
                    // If organisations have not loaded yet, the tap only requests them again, and
                    // the next tap opens the picker once the observer has stored the list.
                    if (orgList != null) {
                        TextSelectUtils.showBottomChooseOrg(getContext(), orgList, selectOrgViewHolder, o -> {
                            findJoinPersonReport();
                        });
                    } else {
                        commonViewModel.findOrgList();
                    }
                });
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在线路", false,
                v -> {
                    if (lineList != null) {
                        // Only level-1 nodes of the tree are lines. Levels 2 and 3 are used below
                        // for bids and points.
                        List<Node> list = new ArrayList<>();
                        for (Node node : lineList) {
                            if (node.level == 1) {
                                list.add(node);
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(getContext(), list, selectLineViewHolder, o -> {
                            // Clears the bid and point after a line change, before the report is
                            // requested.
                            selectBidViewHolder.setContent("");
                            // The tag is cleared as well as the text because findJoinPersonReport
                            // reads the bid by tag, while the point is found by its text and so
                            // only needs its text cleared.
                            selectBidViewHolder.getTvContent().setTag(null);
                            selectPointViewHolder.setContent("");
                            findJoinPersonReport();
                        });
                    } else {
                        commonViewModel.getSetLineSectionLinesByLevel();
                    }
                });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在标段", false,
                v -> {
                    if (lineList != null) {
                        // Bids are the level-2 nodes whose parentId string equals the selected
                        // line id. For example, line id 12 matches parentId "12".
                        Node select_line_node = TextSelectUtils.getNodeByTag(selectLineViewHolder);
                        Long id = select_line_node.getIdLong();
                        List<Node> list = new ArrayList<>();
                        for (Node node : lineList) {
                            if (node.level == 2 && node.parentId.equals(id + "")) {
                                list.add(node);
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(getContext(), list, selectBidViewHolder, o -> {
                            // Picking a new bid clears the point text, so the old point can no
                            // longer be matched by text in findJoinPersonReport.
                            selectPointViewHolder.setContent("");
                            findJoinPersonReport();
                        });
                    }
                });
        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在工点", false, v -> {
            if (lineList != null) {
                // Points are the level-3 nodes whose parentId string equals the selected bid id.
                Node select_bid_node = TextSelectUtils.getNodeByTag(selectBidViewHolder);
                Long id = select_bid_node.getIdLong();
                List<Node> list = new ArrayList<>();
                for (Node node : lineList) {
                    if (node.level == 3 && node.parentId.equals(id + "")) {
                        list.add(node);
                    }
                }
                TextSelectUtils.showBottomChooseNode(getContext(), list, selectPointViewHolder, o -> {
                    findJoinPersonReport();
                });
            }
        });
        selectPositionViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在岗位", false,
                v -> {
                    // The position options come from UserInfoEntity, and the chosen text is sent
                    // to the reports as the work filter.
                    List<String> list = UserInfoEntity.getWorkListAll();
                    TextSelectUtils.showBottomChooseStr(getContext(), list, selectPositionViewHolder, s -> {
                        findJoinPersonReport();
                    });
                });
    }

    /**
     * Shared by all line datasets to label points as truncated integers, so 7.0 and 7.9 both show
     * "7".
     */
    ValueFormatter valueFormatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) {
            return (int) value + "";
        }
    };

    private void bindData() {
        commonViewModel.getOrgEntityList().observe(this, orgEntities -> {
            // Loading the organisations also ends the progress view started in onViewCreated.
            dismissProgressView();
            orgList = orgEntities;
        });
        // The flat line/bid/point tree feeds all three node pickers and the point lookup by text.
        commonViewModel.getSetLineSectionLinesEntity().observe(this, (List<Node> list) -> {
            lineList = list;
        });
        commonViewModel.getLineEntityList().observe(this, orgList -> {
            dismissProgressView();
            if (clickOrgType == OrgTypeEnum.BD.getCode()) {
                bidList = orgList;
            } else if (clickOrgType == OrgTypeEnum.GD.getCode()) {
                pointList = orgList;
            }
        });
        mViewModel.healthFormEntityMutableLiveData.observe(this, healthFormEntity -> {
            dismissProgressView();
            setLineChart(healthFormEntity, lineChart);
        });
        // Each Long in the list becomes a point at x = its index, which lines up with the
        // age-bracket labels set on lineChart1 in initView. Only the count series is added to the
        // chart.
        mViewModel.healthAgeFormEntityMutableLiveData.observe(this, list -> {
            dismissProgressView();
            List<Entry> excellentList = new ArrayList<>();
            ArrayList<Entry> goodList = new ArrayList<>();
            ArrayList<Entry> notGoodList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Long aLong = list.get(i);
                excellentList.add(new Entry(i, aLong));
            }
            LineDataSet dataSet = new LineDataSet(excellentList, "人数");
            LineDataSet dataSet1 = new LineDataSet(goodList, "优秀");
            LineDataSet dataSet2 = new LineDataSet(notGoodList, "差");
            dataSet.setColor(getColors(R.color.green_light));
            dataSet1.setColor(getColors(R.color.blue_light));
            dataSet2.setColor(getColors(R.color.color_yellow));
            dataSet.setCircleColor(getColors(R.color.green_light));
            dataSet1.setCircleColor(getColors(R.color.blue_light));
            dataSet2.setCircleColor(getColors(R.color.color_yellow));
            dataSet.setDrawCircleHole(false);
            dataSet1.setDrawCircleHole(false);
            dataSet2.setDrawCircleHole(false);
            dataSet.setValueFormatter(valueFormatter);
            dataSet1.setValueFormatter(valueFormatter);
            dataSet2.setValueFormatter(valueFormatter);
            List<ILineDataSet> sets = new ArrayList<>();
            sets.add(dataSet);
            lineChart1.setData(new LineData(sets));
            lineChart1.invalidate();
        });
        mViewModel.healthPieEntityMutableLiveData.observe(this, healthPieEntity -> {
            dismissProgressView();
            setPieChart(healthPieEntity, pieChart);

        });
        // Exactly two values are expected, under-60 first and then 60-and-over. Any other size
        // leaves the map empty, and the empty map is still handed to the helper.
        mViewModel.healthAgePieEntityMutableLiveData.observe(this, list -> {
            dismissProgressView();
            Map<String, Float> map = new HashMap<String, Float>();
            if (Lists.isNotEmpty(list) && list.size() == 2) {
                map.put("60以下", list.get(0).floatValue());
                map.put("60以上", list.get(1).floatValue());
            }
            pieChartHelper.setPieChartData(getContext(), pieChart1, map, colors);
            pieChart1.invalidate();
        });
        // The first report request is made only after every observer above is registered, so no
        // result arrives without a listener.
        findJoinPersonReport();
    }

    private void setPieChart(HealthPieEntity entity, PieChart pieChart) {
        Map<String, Float> map = new HashMap<String, Float>();
        // Only statuses with a non-null, positive count become slices, keyed by their healthStatus
        // text. For example, excellent 5, good 0 and notGood null give one slice. Two groups with
        // the same status text share one key, and the later count replaces the earlier one.
        if (entity.excellent.num != null && entity.excellent.num > 0) {
            map.put(entity.excellent.healthStatus, entity.excellent.num * 1F);
        }
        if (entity.good.num != null && entity.good.num > 0) {
            map.put(entity.good.healthStatus, entity.good.num * 1F);
        }
        if (entity.notGood.num != null && entity.notGood.num > 0) {
            map.put(entity.notGood.healthStatus, entity.notGood.num * 1F);
        }
        pieChartHelper.setPieChartData(getContext(), pieChart, map, colors);
        pieChart.invalidate();
    }

    private void setLineChart(HealthFormEntity healthFormEntity, LineChart lineChart) {
        List<Entry> excellentList = new ArrayList<>();
        List<Entry> goodList = new ArrayList<>();
        List<Entry> notGoodList = new ArrayList<>();
        // The loop bound comes from excellent alone, so good and notGood must hold at least as
        // many items. Index i becomes the x value of all three series.
        for (int i = 0; i < healthFormEntity.excellent.size(); i++) {
            int anInt = healthFormEntity.excellent.get(i);
            excellentList.add(new Entry(i, anInt));
            goodList.add(new Entry(i, healthFormEntity.good.get(i)));
            notGoodList.add(new Entry(i, healthFormEntity.notGood.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(excellentList, "优秀");
        LineDataSet dataSet1 = new LineDataSet(goodList, "良好");
        LineDataSet dataSet2 = new LineDataSet(notGoodList, "差");
        dataSet.setColor(getColors(R.color.green_light));
        dataSet1.setColor(getColors(R.color.blue_light));
        dataSet2.setColor(getColors(R.color.color_yellow));
        dataSet.setCircleColor(getColors(R.color.green_light));
        dataSet1.setCircleColor(getColors(R.color.blue_light));
        dataSet2.setCircleColor(getColors(R.color.color_yellow));
        dataSet.setDrawCircleHole(false);
        dataSet1.setDrawCircleHole(false);
        dataSet2.setDrawCircleHole(false);
        dataSet.setValueFormatter(valueFormatter);
        dataSet1.setValueFormatter(valueFormatter);
        dataSet2.setValueFormatter(valueFormatter);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        sets.add(dataSet1);
        sets.add(dataSet2);
        lineChart.setData(new LineData(sets));
        lineChart.invalidate();
    }


    private void findJoinPersonReport() {
        // The organisation, line and bid are read from the tags the pickers stored, but the point
        // is resolved by matching its displayed text against lineList.
        OrgEntity selectedOrg = TextSelectUtils.getOrgEntityByTag(selectOrgViewHolder);
        Long org_selected_id = selectedOrg.getId();
        Node org_line = TextSelectUtils.getNodeByTag(selectLineViewHolder);
        Long org_id = org_line.getIdLong();
        Node org_bid = TextSelectUtils.getNodeByTag(selectBidViewHolder);
        Long org_bid_id = org_bid.getIdLong();
        Node org_point = TextSelectUtils.getNodeByText(selectPointViewHolder.getContent(), lineList);
        Long org_point_id = org_point.getIdLong();
        String work = selectPositionViewHolder.getContentText();
        // An empty position is sent as null rather than as an empty string.
        if (TextUtils.isEmpty(work)) {
            work = null;
        }
        // The line reports get the year and a null month, and the pie reports get a null year and
        // the month. The progress view is shown after all four requests are issued.
        mViewModel.reportFormLine(org_selected_id, org_id, org_bid_id, org_point_id, work, year, null);
        mViewModel.reportFormPie(org_selected_id, org_id, org_bid_id, org_point_id, work, null, month);
        mViewModel.reportAgeFormLine(org_selected_id, org_id, org_bid_id, org_point_id, work, year, null);
        mViewModel.reportAgeFormPie(org_selected_id, org_id, org_bid_id, org_point_id, work, null, month);
        showProgressView();
    }
}
