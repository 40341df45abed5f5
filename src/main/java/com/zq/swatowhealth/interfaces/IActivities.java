/*
 * Contract for loading activity data by a string ID, implemented by ActivitiesDao.
 */
package com.zq.swatowhealth.interfaces;

import com.zq.swatowhealth.model.company.ActivityResult;

/**
 * 活动Dao接口
 */
public interface IActivities {

	ActivityResult GetActivities(String ID);
}
