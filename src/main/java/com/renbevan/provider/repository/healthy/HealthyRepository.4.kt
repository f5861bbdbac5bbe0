package com.renbevan.provider.repository.healthy

import com.renbevan.provider.api.healthyapi.TianChenHealthyApi
import com.renbevan.provider.connect.request.CallTransferReq
import com.renbevan.provider.connect.request.ConsultLineReq
import com.renbevan.provider.connect.response.CallLineUpOverRes
import com.renbevan.provider.data.common.BaseResp
import com.renbevan.provider.data.common.EmptyResp
import com.renbevan.provider.data.healthy.request.AddAddressReq
import com.renbevan.provider.data.healthy.request.AddBuyCarReq
import com.renbevan.provider.data.healthy.request.CancelOrderReq
import com.renbevan.provider.data.healthy.request.ConfirmReceiveReq
import com.renbevan.provider.data.healthy.request.CreateOrderReq
import com.renbevan.provider.data.healthy.request.EditBuyCayReq
import com.renbevan.provider.data.healthy.request.ExchangeProductReq
import com.renbevan.provider.data.healthy.request.FreightReq
import com.renbevan.provider.data.healthy.request.GetDaysReq
import com.renbevan.provider.data.healthy.request.SetAddressReq
import com.renbevan.provider.data.healthy.response.AddressDetailRes
import com.renbevan.provider.data.healthy.response.AddressListRes
import com.renbevan.provider.data.healthy.response.AdvertizimentRes
import com.renbevan.provider.data.healthy.response.BuyCarListBean
import com.renbevan.provider.data.healthy.response.CheckStatusRes
import com.renbevan.provider.data.healthy.response.ConsultationResponse
import com.renbevan.provider.data.healthy.response.CreateOrderRes
import com.renbevan.provider.data.healthy.response.DefaultAddressRes
import com.renbevan.provider.data.healthy.response.EnvironmentalProRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleRes
import com.renbevan.provider.data.healthy.response.FamilyMemberRoleResNew
import com.renbevan.provider.data.healthy.response.GetDaysRes
import com.renbevan.provider.data.healthy.response.JoinCircleInfoRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeNewRes
import com.renbevan.provider.data.healthy.response.MarkReadTypeRes
import com.renbevan.provider.data.healthy.response.MarketFirstTypeRes
import com.renbevan.provider.data.healthy.response.MarketGoodsDetail
import com.renbevan.provider.data.healthy.response.MarketGoodsRes
import com.renbevan.provider.data.healthy.response.MedCheseRes
import com.renbevan.provider.data.healthy.response.MedicineListRes
import com.renbevan.provider.data.healthy.response.OrderDetailRes
import com.renbevan.provider.data.healthy.response.OrderLisrRes
import com.renbevan.provider.data.healthy.response.OrdersLisrRes
import com.renbevan.provider.data.healthy.response.PointSaveRes
import com.renbevan.provider.data.healthy.response.PointsListRes
import com.renbevan.provider.data.healthy.response.SelectedItemRes
import com.renbevan.provider.data.healthy.response.UseSearchResult
import com.renbevan.provider.net.RetrofitFactory
import com.renbevan.provider.repository.BaseRepository
import io.reactivex.Observable
import java.util.ArrayList

/**
 * Every method here builds the service from RetrofitFactory and returns the Observable unchanged.
 * No threading, retry or response unwrapping happens in this class, so subscribers must do it.
 * With Retrofit's RxJava adapter, no request is sent until the Observable is subscribed.
 */
class HealthyRepository : BaseRepository() {

    //扫描二维码
    fun getScanCode(content: Boolean,id:String):Observable<EmptyResp>{
        // The scan result is sent as a Boolean with the id, and the call returns EmptyResp, so
        // only success or failure comes back.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getScanCode(content,id)
    }

    //首页一级分类
    fun getMarketFirstPage(type: Int):Observable<BaseResp<List<MarketFirstTypeRes>>>{
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketFirstPage(type)
    }

    //按一级分类名查询商品
    fun getMarketGoodsByType(pageNum: Int,pageSize: Int,firstTypeName: String,type: Int,secondTypeName:String?):Observable<BaseResp<MarketGoodsRes>>{
        // secondTypeName may be null so the first-level category can be queried without a
        // second-level filter. The other arguments are always required.
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketGoodsByType(pageNum, pageSize, firstTypeName, type,secondTypeName)
    }

    //一级商品分类下二级分类
    fun getMarketSecondKinds(firstTypeName: String):Observable<BaseResp<List<MarketFirstTypeRes>>>{
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketSecondKinds(firstTypeName)
    }

    //商品详情接口
    fun getGoodsDetail(commodityId:String):Observable<BaseResp<MarketGoodsDetail>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getGoodsDetail(commodityId)
    }

    //查询当前用户在购物车中商品数量
    fun getBuyCarCount(familyRelationId:String):Observable<BaseResp<Long>>{
        // The count comes back as a Long inside BaseResp, so a missing cart reaches the caller
        // however BaseResp reports it.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getBuyCarCount(familyRelationId)
    }

    //删除购物车中某商品
    fun deleteBuyCarList(shoppingCartIds:String):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteBuyCarList(shoppingCartIds)
    }
    //添加商品到购物车
    fun addBuyCarData(addBuyCarReq:AddBuyCarReq):Observable<EmptyResp>{
        // Calls that take a request object pass it through getRequestJsonBody, so it goes out as a
        // JSON body. Calls with plain parameters pass them straight to TianChenHealthyApi. Moving
        // a field between the two means changing both this method and the API declaration.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addBuyCarData(getRequestJsonBody(addBuyCarReq))
    }
    //查询购物车中所有商品
    fun getBuyCarList(familyRelationId:Long,pageNum: Int,pageSize: Int):Observable<BaseResp<BuyCarListBean>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getBuyCarList(familyRelationId, pageNum, pageSize)
    }
    //修改购物车中商品数量或选中状态
    fun editBuyCar(editBuyCayReq: EditBuyCayReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).editBuyCar(getRequestJsonBody(editBuyCayReq))
    }
    //商城搜索
    fun getMarketSearch(salesName:String,pageNum:Int,pageSize:Int):Observable<BaseResp<MarketGoodsRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketSearch(salesName, pageNum, pageSize)
    }

    //商城搜索-热门推荐
    fun getMarketSearchRecommend(pageNum:Int,pageSize:Int):Observable<BaseResp<MarketGoodsRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getMarketSearchRecommend(pageNum, pageSize)
    }

    //新增地址
    fun addNewAddress(addAddressReq:AddAddressReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).addNewAddress(getRequestJsonBody(addAddressReq))
    }

    //查询默认收货地址
    fun getDefaultAddress():Observable<BaseResp<DefaultAddressRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getDefaultAddress()
    }
    //查询地址详情
    fun getAddressDetail(consigneeAddressId:String):Observable<BaseResp<AddressDetailRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getAddressDetail(consigneeAddressId)
    }

    //查询地址列表
    fun getAddressList():Observable<BaseResp<List<AddressListRes>>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getAddressList()
    }
    //设置默认地址
    fun setDefaultAddress(setAddressReq:SetAddressReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).setDefaultAddress(getRequestJsonBody(setAddressReq))
    }

    //修改地址
    fun updateAddress(updateAddressReq:AddAddressReq):Observable<EmptyResp>{
        // Updating an address reuses AddAddressReq, so the same request type serves both create
        // and edit.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateAddress(getRequestJsonBody(updateAddressReq))
    }

    //删除地址
    fun deleteAddress(consigneeAddressId:Long?):Observable<EmptyResp>{
        // The id is nullable and is passed on as is. What a null id does depends on how
        // TianChenHealthyApi binds this parameter, not on this method.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteAddress(consigneeAddressId)
    }

    //运费计算
    fun getFreight(freightReq:FreightReq):Observable<BaseResp<Float>>{
        // Freight comes back as a Float, so any amount rounding is left to the caller.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFreight(getRequestJsonBody(freightReq))
    }

    //检查商品状态
    fun checkStatus(freightReq:FreightReq):Observable<BaseResp<List<CheckStatusRes>>>{
        // The status check reuses FreightReq, the same body as the freight calculation. One
        // request object built at checkout can drive both calls, and changing FreightReq affects
        // both.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).checkStatus(getRequestJsonBody(freightReq))
    }

    //商城积分兑换商品
    fun exchangeProduct(exchangeProductReq:ExchangeProductReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).exchangeProduct(getRequestJsonBody(exchangeProductReq))
    }

    //根据兑换账号查询积分兑换订单
    fun getOrderByByAccount(exchangeAccount:String,pageNum:Int,pageSize:Int):Observable<BaseResp<OrdersLisrRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getOrderByByAccount(exchangeAccount, pageNum, pageSize)
    }
    //查询积分.商品详情
    fun getPointProductDetail(id:String):Observable<BaseResp<OrderDetailRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPointProductDetail(id)
    }

    //查询积分会员信息
    fun getPointsMessage(familyId: String):Observable<BaseResp<PointSaveRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPointsMessage(familyId)
    }

    //查询积分商品列表
    fun getPointsProductList(pageNum:Int,pageSize:Int):Observable<BaseResp<PointsListRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getPointsProductList(pageNum, pageSize)
    }

    //获取所有环境监测记录
    fun getRecords(familyId:String,pageNum:Int,pageSize:Int):Observable<BaseResp<EnvironmentalProRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getRecords(familyId, pageNum, pageSize)
    }

    //根据订单号修改订单状态
    fun updateByOrderNum(confirmReceiveReq: ConfirmReceiveReq):Observable<EmptyResp>{
        // This changes an order by its order number through ConfirmReceiveReq, separately from
        // confirmReceived, which uses CancelOrderReq.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).updateByOrderNum(getRequestJsonBody(confirmReceiveReq))
    }

    //创建订单
    fun createOrder(createOrderReq: CreateOrderReq):Observable<BaseResp<CreateOrderRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).createOrder(getRequestJsonBody(createOrderReq))
    }

    //计算天数/百科类型确认接口
    fun getDays(getDaysReq:ArrayList<GetDaysReq>):Observable<BaseResp<GetDaysRes>>{
        // The whole list is serialized into one JSON array body, not sent item by item. An empty
        // list still sends an empty array, and the server answers it with a single GetDaysRes for
        // the batch.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getDays(getRequestJsonBody(getDaysReq))
    }

    //根据家庭ID查询共享药箱数据
    fun medicineChestAddress(familyId:String,mallPrice:String):Observable<BaseResp<MedCheseRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).medicineChestAddress(familyId, mallPrice)
    }
    //订单信息支付接口
    fun payOrder(payOrderReq:CreateOrderRes):Observable<BaseResp<String>>{
        // The order returned by createOrder is posted back unchanged as the payment body, so
        // whatever the server put in CreateOrderRes must survive in it until payment. Only the
        // result string is returned, and how it is used is up to the caller.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).payOrder(getRequestJsonBody(payOrderReq))
    }

    //拒绝支付
    fun refusePay(refusePayReq:CreateOrderRes):Observable<EmptyResp>{
        // Refusing payment sends the same CreateOrderRes shape as payOrder. A caller holding the
        // order from createOrder can use it for either path without building a new request.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).refusePay(getRequestJsonBody(refusePayReq))
    }

    //查询健康商城订单详情
    fun selectEshopItem(orderNum:String):Observable<BaseResp<SelectedItemRes>>{
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).selectEshopItem(orderNum)
    }

    //查询药品商城订单详情
    fun selectMedicineItem(orderNum:String):Observable<BaseResp<SelectedItemRes>>{
        return  RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).selectMedicineItem(orderNum)
    }

    /**
     * 查询健康商城订单/药品商城订单
     * @param createrId 用户ID
     * @param endTime 查询结束时间
     * @param familyId 家庭ID
     * @param orderNum 订单号
     * @param startTime 查询开始时间
     */
    fun selectEshopMedicineSell(createrId:String,endTime:String,familyId:String,orderNum:String,pageNum:Int,pageSize:Int,startTime:String):Observable<BaseResp<OrderLisrRes>>{
        // Parameters are kept in alphabetical order except paging, matching the API declaration.
        // They are all positional Strings, so swapping endTime and startTime would still compile.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).
        selectEshopMedicineSell(createrId, endTime, familyId, orderNum, pageNum, pageSize, startTime)
    }

    //取消订单
    fun cancelOrder(cancelOrderReq:CancelOrderReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).cancelOrder(getRequestJsonBody(cancelOrderReq))
    }

    //删除订单
    fun deleteOrder(cancelOrderReq: CancelOrderReq):Observable<EmptyResp>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).deleteOrder(getRequestJsonBody(cancelOrderReq))
    }

    //确认收货
    fun confirmReceived(cancelOrderReq:CancelOrderReq):Observable<EmptyResp>{
        // Cancel, delete and confirm-received all send a CancelOrderReq body. Only the endpoint
        // differs, so the request class is shared by all three.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).confirmReceived(getRequestJsonBody(cancelOrderReq))
    }

    //微问诊_拨打电话接口
    fun joinQueue(consultLineReq: ConsultLineReq): Observable<BaseResp<CallLineUpOverRes>> =
        RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .joinQueue(getRequestJsonBody(consultLineReq))

    //加入转接坐席排队
    fun joinTransferQueue(request: CallTransferReq): Observable<BaseResp<CallLineUpOverRes>> =
        RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java)
            .joinTransferQueue(getRequestJsonBody(request))

    //微问诊坐席状态
    fun getQueueResult(type:Int,doctorTableId:String?,departmentId:Long?,doctorId:Long?,userId:Long?):Observable<BaseResp<CallLineUpOverRes>>{
        // Every id after type is nullable and forwarded untouched. Callers can leave out whichever
        // ids do not apply to the given type.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).
        getQueueResult(type, doctorTableId, departmentId, doctorId, userId)
    }

    //微问诊接口,传入通话的ringletterId,获取是否有留言或者评价
    fun getConsultationResult(ringletterId:String,familyId:String):Observable<BaseResp<ConsultationResponse>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getConsultationResult(ringletterId, familyId)
    }

    //获取医药订单
    fun getMedicineOrders(createrId:String,endTime:String,familyId:String,orderNum:String,pageNum:Int,pageSize:Int,startTime:String):Observable<BaseResp<MedicineListRes>>{
        // This call takes the same parameter list as selectEshopMedicineSell but returns
        // MedicineListRes. Keep the two in step when the filters change.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).
        getMedicineOrders(createrId, endTime, familyId, orderNum, pageNum, pageSize, startTime)
    }

    //查询药品
    fun searchMedicine(coding:String,salesName:String,pageNum:Int,pageSize:Int):Observable<BaseResp<UseSearchResult>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).searchMedicine(coding, salesName, pageNum, pageSize)
    }

    //查询广告
    fun getAdByType(advertType:String):Observable<BaseResp<AdvertizimentRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getAdByType(advertType)
    }

    //判断注册家庭 属于谁的哪些人是 子女还是父母，加入家庭获取
    fun getFamilyMemberRole(familyId:String):Observable<BaseResp<FamilyMemberRoleRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFamilyMemberRole(familyId)
    }

    //判断注册家庭 属于谁的哪些人是 子女还是父母，加入家庭获取
    fun getFamilyMemberRoleNew(familyId:String):Observable<BaseResp<FamilyMemberRoleResNew>>{
        // This returns FamilyMemberRoleResNew, not FamilyMemberRoleRes, for the same familyId
        // input. Callers of the two versions must not share a response type.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getFamilyMemberRoleNew(familyId)
    }

    //获取未读家庭消息
    fun getUpdateReadType(id:String):Observable<BaseResp<MarkReadTypeRes>>{
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getUpdateReadType(id)
    }

    //获取未读家庭消息---改造接口
    fun getUpdateReadTypeNew(patientId:String,healthType:String):Observable<BaseResp<MarkReadTypeNewRes>>{
        // Unlike getUpdateReadType, which takes one id, this version takes a patientId and a
        // healthType.
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getUpdateReadTypeNew(patientId, healthType)
    }

    //查询绑定用户数据接口
    fun getJoinCircleInfo(): Observable<BaseResp<JoinCircleInfoRes>> {
        return RetrofitFactory.getInstance().createApiService(TianChenHealthyApi::class.java).getJoinCircleInfo()
    }
}
