package com.ixvolin.captain.activitys;

/**
 * 保单详情 reached from the policy list by insure_id: the same screen as CarInsuranceDetailActivity.
 */
public class DetailsInsuanceSlipActivity extends CarInsuranceDetailActivity {
}
