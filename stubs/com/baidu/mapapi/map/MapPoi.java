// Stand-in for Baidu's MapPoi: the stand-in map shows no points of interest, so none is ever passed.
package com.baidu.mapapi.map;

public class MapPoi {
}
