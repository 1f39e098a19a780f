/*
 * Holds a list of ChooseInsuranceType string pairs; the list starts empty, getData hands out the
 * live list, and setData replaces it outright.
 */
package com.ixvolin.captain.bean;

import java.util.ArrayList;
import java.util.List;

public class ChooseInsuranceTypeBean {

	List<ChooseInsuranceType> data = new ArrayList<>();

	public List<ChooseInsuranceType> getData() {
		return data;
	}

	public void setData(List<ChooseInsuranceType> data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so it is created through an outer instance, as in outer.new
	 * ChooseInsuranceType(a, b).
	 */
	public class ChooseInsuranceType{
		/**
		 * 保险等级
		 */
		public String insurance_type_str;
		//保险价值
		public String insurance_type_i;

		public ChooseInsuranceType(String insurance_type_str,
		                                    String insurance_type_i)
		{
			this.insurance_type_str = insurance_type_str;
			this.insurance_type_i = insurance_type_i;

		}

	}
}
