package com.telvenor.model.plan;

/**
 * Declaration order fixes ordinal(), so reordering changes the ordinal of every later constant.
 */
public enum PhasePeriodStatus {

	/**
	 * @category 该时间段为用户今天之后的时间段
	 */
	FUTURE_PERIOD,
	/**
	 * @category 该时间段为用户今天之前的时间段
	 */
	PASSED_PERIOD,
	/**
	 * @category 该时间段为用户今天所在的时间段
	 */
	CURRENT_PERIOD,
	/**
	 * @category 该时间已过
	 */
	CURRENT_TIME,
}
