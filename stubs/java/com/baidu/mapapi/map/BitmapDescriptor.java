/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptor (com.baidu.mapapi.map). Not Baidu's code: the app uses it
 * only as a type.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
