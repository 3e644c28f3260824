package com.biz.cddtfy.entity

/**
 * Ints are non-null; oughtClockTotalCount can be zero when used as a divisor.
 */
data class TodayTimeEntity(
        var chengduCount:Int,	//今日成都已打卡
        var clockTotalCount:Int,//当日打卡总数
        var notChengduCount:Int,	//今日成都未打卡
        var oughtClockTotalCount:Int,//当日应打卡总数
        var numJL:Int,	//今日记录人员数量
        var numJS:Int,	//今日记录人员数量
        var numSG:Int,	//今日记录人员数量
        var numZB:Int	//今日记录人员数量
)
