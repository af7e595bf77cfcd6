/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.selnelix.deliwallet.bean;

public class Yuebean {
}
