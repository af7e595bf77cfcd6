// Stand-in for TimePickerDialog (com.jzxiang.pickerview), a library that no registry serves.
package com.jzxiang.pickerview.data;

/** 选择器显示的字段：ALL 为年月日时分，YEAR_MONTH 为年月。 */
public enum Type {
    ALL, YEAR_MONTH
}
