/*
 * Binds each PassBean to an item_gone row, showing the pass number, vehicle, usage period, start
 * and end points, tonnage, item type, driver details, start and end times, remarks and the charge
 * type in parentheses.
 */
package com.galvedex.pass.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galvedex.pass.R
import com.galvedex.pass.bean.PassBean

/**
 * The layoutResId argument is never used; rows always inflate item_gone.
 */
class GoneAdapter(layoutResId: Int) :
    BaseQuickAdapter<PassBean, BaseViewHolder>(R.layout.item_gone) {
    override fun convert(holder: BaseViewHolder, item: PassBean) {
        // A charge type containing "收费" gets color_down_time and any other, null included, gets
        // color_green.
        holder.setText(R.id.tvBh, item.passNo)
            .setText(R.id.tvCph, item.vehicle)
            .setText(R.id.tvSj, item.useStartTime + " 至 " + item.useEndTime)
            .setText(R.id.tvQd, item.startPoint)
            .setText(R.id.tvZd, item.endPoint)
            .setText(R.id.tvDs, item.transportTonnage)
            .setText(R.id.tvZl, item.itemTypeName)
            .setText(R.id.tvSjName, item.driverName)
            .setText(R.id.tvDh, item.driverPhone)
            .setText(R.id.tvStartSj, item.startTime)
            .setText(R.id.tvEndSj, item.endTime)
            .setText(R.id.tvBz, item.remarks)
            .setText(R.id.tvSfzh, item.driverIdcard)
            .setText(R.id.tvType, "(" + item.chargeType + ")")
            .setTextColorRes(R.id.tvType, if (item.chargeType?.contains("收费") == true) R.color.color_down_time else R.color.color_green)
    }
}
