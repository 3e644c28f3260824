/*
 * Shows registration records in a RecyclerView, one row per entity, with pass/fail buttons for
 * records still under review and a collapsible detail block. onCreateViewHolder always inflates
 * the same row layout. onBindViewHolder fills the common fields, rebuilds the detail block for the
 * company type through setLayoutId, and restores the expansion state through setExpand. Review
 * status and expansion are stored on the entity rather than the holder, so both survive view
 * recycling. Approval goes through RegisterViewModel.approve, and its callback updates the item
 * and rebinds the row.
 */
package com.biz.cddtfy.module.registermanage

import android.view.View
import android.view.ViewGroup

import com.biz.base.adapter.BaseRecyclerViewAdapter
import com.biz.base.viewholder.CommonViewHolder
import com.biz.cddtfy.R
import com.biz.cddtfy.entity.RegisterDataEntity
import com.biz.util.StringUtils

import kotlinx.android.synthetic.main.item_register.view.*
import kotlinx.android.synthetic.main.item_register_js.view.tv_phone
import kotlinx.android.synthetic.main.item_register_js.view.tv_position
import kotlinx.android.synthetic.main.item_register_js.view.tv_route
import kotlinx.android.synthetic.main.item_register_jl.view.tv_jl
import kotlinx.android.synthetic.main.item_register_lw.view.tv_company
import kotlinx.android.synthetic.main.item_register_lw.view.tv_sg
import kotlinx.android.synthetic.main.item_register_lw.view.tv_work_detail
import kotlinx.android.synthetic.main.item_register_lw.view.tv_work_type

import rx.functions.Action1

class RegisterAdapter(val viewModel: RegisterViewModel, private val list: List<RegisterDataEntity>) : BaseRecyclerViewAdapter<RegisterDataEntity>() {

    init {
        // Hands the constructor list to the base adapter, which getItem later reads from.
        setList(list)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.text1.text = item.time
        holder.itemView.text2.text = item.name
        holder.itemView.text3.text = item.idcard

        setLayoutId(holder, item)

        // The buttons show only for "IN_REVIEW"; any other status value, including null, hides
        // them.
        if ("IN_REVIEW" != item.statusEnum) {
            holder.itemView.register_btns.visibility = View.GONE
        } else {
            holder.itemView.register_btns.visibility = View.VISIBLE
        }

        holder.itemView.btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The callback sets the status locally and rebinds this position, so the row
                // re-enters onBindViewHolder and the buttons disappear because the status is no
                // longer "IN_REVIEW".
                viewModel.approve(item.id, "PASS", Action1 {
                    item.statusEnum = "PASS"
                    notifyItemChanged(position)
                })
            }
        })
        holder.itemView.btn_reset.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewModel.approve(item.id, "FAIL", Action1 {
                    item.statusEnum = "FAIL"
                    notifyItemChanged(position)
                })
            }
        })

        // Applied on every bind because holders are reused; without it a recycled row would keep
        // the previous item's arrow and visibility.
        setExpand(holder, item)
        holder.itemView.ll_id.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The flag is flipped on the entity and the views are updated directly, without
                // notifying the adapter, so only this row changes.
                item.expand = !item.expand
                setExpand(holder, item)
            }
        })

    }

    /**
     * A collapsed item shows the arrow at 0 degrees with the detail hidden; an expanded one shows
     * it at 180 degrees with the detail visible.
     */
    fun setExpand(holder: CommonViewHolder, item: RegisterDataEntity) {
        holder.itemView.expand.rotation = if (!item.expand) 0f else 180f
        holder.itemView.ll_expand.visibility = if (!item.expand) View.GONE else View.VISIBLE
    }

    /**
     * viewType is ignored; every row starts from item_register, and the company-specific part is
     * added later at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        return CommonViewHolder(inflater(R.layout.item_register, parent))
    }

    // Inflates the detail layout that matches the company type and fills its fields
    private fun setLayoutId(holder: CommonViewHolder, item: RegisterDataEntity) {
        // Cleared first because a reused holder still holds the previous item's detail view;
        // without this, detail views would pile up and id lookups could hit the old ones.
        holder.itemView.stub.removeAllViews()
        // The synthetic tv_* lookups search the whole itemView, so each branch fills whichever of
        // those ids the layout it just inserted contains.
        if (item.companyType == "建设单位") {
            holder.itemView.stub.addView(inflater(R.layout.item_register_js, holder.itemView.stub))
            holder.itemView.tv_phone.text = item.tel
            holder.itemView.tv_position.text = item.position
            holder.itemView.tv_route.text = StringUtils.join(item.lines, " ")
        } else if (item.companyType == "总包单位") {
            holder.itemView.stub.addView(inflater(R.layout.item_register_zb, holder.itemView.stub))
            holder.itemView.tv_phone.text = item.tel
            holder.itemView.tv_position.text = item.position
            holder.itemView.tv_route.text = StringUtils.join(item.lines, " ")
        } else if (item.companyType == "监理单位") {
            holder.itemView.stub.addView(inflater(R.layout.item_register_jl, holder.itemView.stub))
            holder.itemView.tv_phone.text = item.tel
            holder.itemView.tv_position.text = item.position
            holder.itemView.tv_route.text = StringUtils.join(item.lines, " ")
            holder.itemView.tv_jl.text = StringUtils.join(item.bidSections, " ")
        } else if (item.companyType == "施工单位") {
            holder.itemView.stub.addView(inflater(R.layout.item_register_sg, holder.itemView.stub))
            holder.itemView.tv_phone.text = item.tel
            holder.itemView.tv_position.text = item.position
            holder.itemView.tv_route.text = StringUtils.join(item.lines, " ")
            holder.itemView.tv_sg.text = StringUtils.join(item.bidSections, " ")
        } else if (item.companyType == "劳务单位") {
            // This branch leaves phone and position unset and shows company name and work type
            // instead.
            holder.itemView.stub.addView(inflater(R.layout.item_register_lw, holder.itemView.stub))
            holder.itemView.tv_route.text = StringUtils.join(item.lines, " ")
            holder.itemView.tv_sg.text = StringUtils.join(item.bidSections, " ")
            holder.itemView.tv_company.text = item.companyName
            holder.itemView.tv_work_type.text = item.workType
            holder.itemView.tv_work_detail.text = item.workDetailType
        } else {
            // Any other companyType, including null, falls back to the same layout and fields as
            // the first branch.
            holder.itemView.stub.addView(inflater(R.layout.item_register_js, holder.itemView.stub))
            holder.itemView.tv_phone.text = item.tel
            holder.itemView.tv_position.text = item.position
            holder.itemView.tv_route.text = StringUtils.join(item.lines, " ")
        }
    }
}
