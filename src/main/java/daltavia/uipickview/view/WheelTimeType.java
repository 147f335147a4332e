package daltavia.uipickview.view;

public enum WheelTimeType {

    ALL,//显示全部
    YEAR_MONTH_DAY,//显示年月日  年月日 、时分、 月日时分、年月、年月日分
    HOURS_MINS,
    MONTH_DAY_HOUR_MIN,
    YEAR_MONTH,
    YEAR_MONTH_DAY_MINS,
}
