/*
 * Shows a settings screen as a list of two text entries, each opening another Activity when
 * tapped. onViewCreated sets up the list's divider and adapter and sets the title. The adapter
 * picks the target screen from each entry's text.
 */
package com.biz.cddtfy.module.login

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.biz.base.BaseViewModel
import com.biz.base.adapter.BaseRecyclerViewAdapter
import com.biz.base.fragment.BaseLiveDataFragment
import com.biz.base.fragment.IntentBuilder
import com.biz.base.viewholder.CommonViewHolder
import com.biz.cddtfy.R
import com.biz.util.Lists
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class SettingsFragment : BaseLiveDataFragment<BaseViewModel>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Draws one-pixel horizontal dividers between rows and also after the last row.
        view.findViewById<RecyclerView>(R.id.list).addItemDecoration(HorizontalDividerItemDecoration.Builder(baseActivity).size(1).showLastDivider().build())
        view.findViewById<RecyclerView>(R.id.list).setAdapter(SettingsAdapter(Lists.newArrayList("个人信息", "用户协议与隐私政策")))
        setTitle("设置")
    }

    /**
     * The items are supplied once, at construction, through setList.
     */
    class SettingsAdapter(list: List<String>) : BaseRecyclerViewAdapter<String>(){
        init {
            setList(list)
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
            return CommonViewHolder(inflater(R.layout.item_setting,parent))
        }

        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.text).text = getItem(position)
            holder.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The screen is chosen by comparing the label text. Any label other than this
                    // one opens AgreementActivity, so renaming this entry in onViewCreated changes
                    // which screen opens. The position is captured when the row is bound.
                    if(getItem(position) == "个人信息"){
                        IntentBuilder(activity, MyInfoActivity::class.java).startActivity()

                    }else{
                        IntentBuilder(activity, AgreementActivity::class.java).startActivity()
                    }
                }
            })
        }
    }
}
