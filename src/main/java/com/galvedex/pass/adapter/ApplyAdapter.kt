/*
 * Binds each ApplyBean to an item_apply row, showing the enterprise, the usage period joined with
 * "至", the requested and approved pass counts, the contact, both timestamps and the charge type in
 * parentheses.
 */
package com.galvedex.pass.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galvedex.pass.R
import com.galvedex.pass.bean.ApplyBean

/**
 * The layoutResId argument is never used; rows always inflate item_apply.
 */
class ApplyAdapter(layoutResId: Int) :
    BaseQuickAdapter<ApplyBean, BaseViewHolder>(R.layout.item_apply) {
    override fun convert(holder: BaseViewHolder, item: ApplyBean) {
        // A charge type containing "收费" is coloured color_down_time and any other is coloured
        // color_green; a null chargeType throws. Status "0" hides the badge, "1" shows ok_pass and
        // any other value shows no_pass.
        holder.setText(R.id.tvTitle, item.enterpriseName)
            .setText(R.id.tvTime, item.passUsageStartTime + "至" + item.passUsageEndTime)
            .setText(R.id.tvSqs, item.numberOfPassesRequired)
            .setText(R.id.tvSps, item.numberOfPasses)
            .setText(R.id.tvTbr, item.enterpriseContact)
            .setText(R.id.tvDh, item.enterpriseContactPhone)
            .setText(R.id.tvSqsj, item.createTime)
            .setText(R.id.tvSpsj, item.updateTime)
            .setText(R.id.tvType, "(" + item.chargeType + ")")
            .setTextColorRes(R.id.tvType, if (item.chargeType!!.contains("收费")) R.color.color_down_time else R.color.color_green)
            .setGone(R.id.ivType, item.status == "0")
            .setBackgroundResource(
                R.id.ivType,
                if (item.status == "1") R.drawable.ok_pass else R.drawable.no_pass
            )
    }
}
