package com.meltavio.sdk.v3.bean.result;

/**
 * api/v2/touristLogin 返回的 data（调用方不读取内容）
 */
public class ResultTouristLoginBody {
}
