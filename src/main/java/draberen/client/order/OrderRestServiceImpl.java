/*
 * Implements the order client by mapping each interface method onto one HTTP call to the remote
 * service through Play's WSClient. Each URL is the configured base URL plus a path constant, with
 * ids appended, formatted into %s templates, or added as query parameters. Request DTOs and filter
 * maps are serialized with Play's Json.toJson and sent as POST bodies, while lookups use GET.
 * Replies are decoded in thenApply with a new default ObjectMapper, so a body that is not JSON or
 * does not match the DTO fails the returned stage.
 */
package draberen.client.order;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.client.utils.UrlUtils;
import draberen.dtos.models.OrderTemplateDTO;
import draberen.dtos.order.OrderConfigDTOs.OrderConfigEditableResponseDTO;
import draberen.dtos.order.OrderDTOs.OrderItemsResponse;
import draberen.dtos.order.OrderDetailDTOs;
import draberen.dtos.order.OrderDetailDTOs.OrderDetailsByShippableId;
import draberen.dtos.order.OrderItemInfoDTOs.OrderItemInfoResponse;
import draberen.dtos.order.OrderListingDTOs;
import draberen.dtos.order.OrderListingDTOs.OIAppOrderListingResponse;
import draberen.dtos.order.OrderListingDTOs.OrderListingResponseV2;
import draberen.dtos.order.OrderRequestDTOs.CancelOrderRequest;
import draberen.dtos.order.OrderRequestDTOs.CancelOrderResponse;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderRequest;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderResponse;
import draberen.dtos.order.OrderRequestDTOs.OrderItemIdBCTXRequest;
import draberen.dtos.order.OrderRequestDTOs.OrderItemIdBCTXResponse;
import draberen.dtos.order.OrderRequestDTOs.OrderProgressUpdateRequestDTO;
import draberen.dtos.order.OrderUpdateDTOs.OrderProgressUpdateResponseDTO;
import draberen.dtos.order.SearchDTOs.FiltersRequestDTO;
import draberen.dtos.order.SearchDTOs.FiltersRequestDTOV2;
import draberen.dtos.order.SearchDTOs.FiltersResponseDTO;
import draberen.dtos.order.SearchDTOs.FiltersResponseDTOV2;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingRequestDTO;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingResponseDTO;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingResponseDTOV2;

import play.libs.F;
import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
class OrderRestServiceImpl implements OrderRestService {
  private final WSClient wsClient;

  /**
   * Path constants ending in '/' expect an id appended directly, e.g. factoryId "F1" gives
   * /api/v1/order/item/byFactoryId/F1.
   */
  private static final String ORDER_ITEM_BY_FACTORY_ID = "/api/v1/order/item/byFactoryId/";
  private static final String ORDER_ITEM_DETAILS_BY_FACTORY_ID =
          "/api/v1/order/itemDetails/byFactoryId/";
  private static final String INSERT_OR_UPDATE_ORDER = "/api/v1/order/createOrUpdate";
  private static final String CANCEL_ORDER = "/api/v1/order/cancel";
  private static final String ORDER_FIELDS_LISTING = "/api/v1/order/fieldsListing";
  private static final String ORDER_FIELDS_LISTING_V2 = "/api/v2/order/fieldsListing";
  private static final String FILTERS = "/api/v1/order/filters";
  private static final String FILTERS_V2 = "/api/v2/order/filters";
  private static final String ORDER_CONFIG_EDIT_STATE = "/api/v1/order/config/editable/byFactoryId/";
  private static final String ORDER_LISTING_V2 = "/api/v2/order/listing/byFactoryId/";
  private static final String OI_APP_ORDER_LISTING = "/api/v1/oiApp/order/listing/byFactoryId/";
  private static final String ORDER_ITEM_ID = "/api/v1/order/orderItemId/byBCTX";
  /**
   * String.format fills these templates in argument order, and the values are inserted as given.
   */
  private static final String ORDER_DETAILS_BY_SHIPPABLE_ID = "/api/v1/order/details/byShippableId?shippableId=%s&factoryId=%s";
  private static final String UPDATE_ORDER_PROGRESS = "/api/v1/order/progress/update";
  private static final String ORDER_DETAILS_BY_BASE_ORDER_ITEM_ID = "/api/v1/order/details/byBaseOrderItemId?baseOrderItemId=%s&factoryId=%s";
  private static final String ORDER_CONFIG = "/api/v1/order/config?subjectKey=%s";
  private static final String EDITABLE_ORDER_FIELDS = "/api/v1/order/editableFields";

  @Inject
  public OrderRestServiceImpl(final WSClient wsClient) {
    this.wsClient = wsClient;
  }

  @Override
  public CompletionStage<OrderItemsResponse> orderItems(
      final String factoryId, final Map<String, List<String>> reqBody) {
    // The filter map becomes a JSON object of string arrays, e.g. {"status":["OPEN"]}. The status
    // code is not read, so whatever JSON comes back is mapped onto OrderItemsResponse.
    return wsClient
        .url(serviceUrl() + ORDER_ITEM_BY_FACTORY_ID + factoryId)
        .post(Json.toJson(reqBody))
        .thenApply(orderItemsResponse -> new ObjectMapper().convertValue(orderItemsResponse.asJson(), OrderItemsResponse.class));
  }

  @Override
  public CompletionStage<InsertOrUpdateOrderResponse> insertOrUpdateOrder(
      final InsertOrUpdateOrderRequest insertOrUpdateOrderRequest) {
    // Create and update go through the same POST endpoint, and the reply is decoded into
    // InsertOrUpdateOrderResponse.
    return wsClient
        .url(serviceUrl() + INSERT_OR_UPDATE_ORDER)
        .post(Json.toJson(insertOrUpdateOrderRequest))
        .thenApply(
            insertOrUpdateOrderResponse ->
                new ObjectMapper()
                    .convertValue(
                            insertOrUpdateOrderResponse.asJson(),
                        InsertOrUpdateOrderResponse.class));
  }

  /**
   * The deprecation sits only on this class, so callers holding the interface type get no warning,
   * and the call still posts to CANCEL_ORDER.
   */
  @Override
  @Deprecated
  public CompletionStage<CancelOrderResponse> cancelOrder(CancelOrderRequest cancelOrderRequest) {
    return wsClient
        .url(serviceUrl() + CANCEL_ORDER)
        .post(Json.toJson(cancelOrderRequest))
        .thenApply(
            cancelOrderResponse ->
                new ObjectMapper()
                    .convertValue(cancelOrderResponse.asJson(), CancelOrderResponse.class));
  }

  @Override
  public CompletionStage<OrderFieldsListingResponseDTOV2> orderFieldsListingV2(OrderFieldsListingRequestDTO orderFieldsListingRequestDTO) {
    // Sends the same request as orderFieldsListing, but to the v2 path, and decodes the V2
    // response.
    return wsClient
        .url(serviceUrl() + ORDER_FIELDS_LISTING_V2)
        .post(Json.toJson(orderFieldsListingRequestDTO))
        .thenApply(
            response ->
                new ObjectMapper().convertValue(response.asJson(), OrderFieldsListingResponseDTOV2.class));
  }

  @Override
  public CompletionStage<OrderFieldsListingResponseDTO> orderFieldsListing(OrderFieldsListingRequestDTO orderFieldsListingRequestDTO) {
    return wsClient
        .url(serviceUrl() + ORDER_FIELDS_LISTING)
        .post(Json.toJson(orderFieldsListingRequestDTO))
        .thenApply(
            response ->
                new ObjectMapper()
                    .convertValue(response.asJson(), OrderFieldsListingResponseDTO.class));
  }

  @Override
  public CompletionStage<FiltersResponseDTO> filters(FiltersRequestDTO filtersRequestDTO) {
    // Each call creates its own ObjectMapper, whose default settings reject JSON properties the
    // DTO does not declare unless the DTO is annotated otherwise.
    return wsClient
        .url(serviceUrl() + FILTERS)
        .post(Json.toJson(filtersRequestDTO))
        .thenApply(
            response ->
                new ObjectMapper()
                    .convertValue(response.asJson(), FiltersResponseDTO.class));
  }

  @Override
  public CompletionStage<FiltersResponseDTOV2> filtersV2(FiltersRequestDTOV2 filtersRequestDTO) {
    // Differs from filters only in path and in its request and response types.
    return wsClient
            .url(serviceUrl() + FILTERS_V2)
            .post(Json.toJson(filtersRequestDTO))
            .thenApply(
                    response ->
                            new ObjectMapper()
                                    .convertValue(response.asJson(), FiltersResponseDTOV2.class));
  }

  @Override
  public CompletionStage<OrderConfigEditableResponseDTO> getOrderConfigEditState(String factoryId) {
    // A GET with factoryId appended to the path and no body.
    return wsClient
        .url(serviceUrl() + ORDER_CONFIG_EDIT_STATE + factoryId)
        .get()
        .thenApply(
            response ->
                new ObjectMapper()
                    .convertValue(response.asJson(), OrderConfigEditableResponseDTO.class));
  }

  @Override
  public CompletionStage<OrderItemInfoResponse> orderItemDetails(
      String factoryId, Map<String, List<String>> filterParams) {
    // Follows the same pattern as orderItems, posting the filter map as the body, but on the
    // itemDetails path.
    return wsClient
        .url(serviceUrl() + ORDER_ITEM_DETAILS_BY_FACTORY_ID + factoryId)
        .post(Json.toJson(filterParams))
        .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderItemInfoResponse.class));
  }

  @Override
  public CompletionStage<OrderListingResponseV2> orderListingV2(
      String factoryId, int page, int pageSize, Map<String, List<String>> filterParams) {
    // The filters go into the query string rather than a body, because the listing is fetched with
    // GET.
    String queryParams = UrlUtils.toQueryString(filterParams);
    // Example: factoryId "F1", page 2 and pageSize 20 give ORDER_LISTING_V2 +
    // "F1?page=2&pageSize=20&" followed by the encoded filters. The '&' is always appended,
    // whatever the filter string holds.
    return wsClient
        .url(serviceUrl() + ORDER_LISTING_V2 + factoryId
                + "?page=" + page
                + "&pageSize=" + pageSize
                + "&" + queryParams)
        .get()
        .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderListingResponseV2.class));
  }

  @Override
  public CompletionStage<OrderListingDTOs.OIAppOrderListingResponse> oiAppOrderListing(String factoryId, int page, int pageSize,
                                                                                       Map<String, List<String>> filterParams) {
    // Builds the same query string as orderListingV2, but on the oiApp path, and decodes
    // OIAppOrderListingResponse.
    String queryParams = UrlUtils.toQueryString(filterParams);
    return wsClient
            .url(serviceUrl() + OI_APP_ORDER_LISTING + factoryId
                    + "?page=" + page
                    + "&pageSize=" + pageSize
                    + "&" + queryParams)
            .get()
            .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OIAppOrderListingResponse.class));
  }

  @Override
  public CompletionStage<OrderItemIdBCTXResponse> getOrderItemIdByBctx(OrderItemIdBCTXRequest orderItemIdBCTXRequest) {
    // POSTs the BCTX request and decodes the order item id reply.
    return wsClient
            .url(serviceUrl() + ORDER_ITEM_ID)
            .post(Json.toJson(orderItemIdBCTXRequest))
            .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderItemIdBCTXResponse.class));
  }

  @Override
  public CompletionStage<OrderDetailsByShippableId> getOrderDetailsByShippableId(String shippableId,
      String factoryId) {
    // Both ids fill the template in order, e.g. ("S1", "F1") gives
    // /api/v1/order/details/byShippableId?shippableId=S1&factoryId=F1.
    return wsClient
        .url(serviceUrl() + String.format(ORDER_DETAILS_BY_SHIPPABLE_ID, shippableId, factoryId))
        .get()
        .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderDetailsByShippableId.class));
  }

  @Override
  public CompletionStage<OrderProgressUpdateResponseDTO> updateOrderProgress(OrderProgressUpdateRequestDTO orderProgressUpdateRequestDTO) {
    return wsClient
            .url(serviceUrl() + UPDATE_ORDER_PROGRESS)
            .post(Json.toJson(orderProgressUpdateRequestDTO))
            .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderProgressUpdateResponseDTO.class));
  }

  @Override
  public CompletionStage<F.Either<String, OrderDetailDTOs.OrderItemOutputV2DTO>> getOrderDetailsByBaseOrderItemId(String baseOrderItemId, String factoryId) {
    return wsClient
            .url(serviceUrl() + String.format(ORDER_DETAILS_BY_BASE_ORDER_ITEM_ID, baseOrderItemId, factoryId))
            .get()
            .thenApply(response -> {
              // Only a status of exactly 200 counts as success, so any other status, including
              // other 2xx codes, becomes Left.
              if(response.getStatus() == 200){
                return F.Either.Right(new ObjectMapper().convertValue(response.asJson(),
                        OrderDetailDTOs.OrderItemOutputV2DTO.class));
              }
              // The body is taken as raw text rather than parsed as JSON, so a plain-text or
              // non-JSON error reply still produces a Left instead of failing the stage.
              return F.Either.Left(new ObjectMapper().convertValue(response.getBody(), String.class));
            });
  }

  @Override
  public CompletionStage<OrderTemplateDTO> getOrderConfig(String subjectKey) {
    // subjectKey goes into the query string through String.format, e.g. "K1" gives
    // /api/v1/order/config?subjectKey=K1.
    return wsClient
            .url(serviceUrl() + String.format(ORDER_CONFIG, subjectKey))
            .get()
            .thenApply(response -> new ObjectMapper().convertValue(response.asJson(), OrderTemplateDTO.class));
  }

  @Override
  public CompletionStage<List<String>> getEditablePOFields() {
    // The anonymous TypeReference keeps the List<String> element type through erasure, so Jackson
    // builds a list of strings. A body that is not a JSON array fails the stage.
    return wsClient.url(serviceUrl() + EDITABLE_ORDER_FIELDS)
            .get()
            .thenApply(response ->
                    new ObjectMapper().convertValue(response.asJson(), new TypeReference<List<String>>() {}));
  }

  /**
   * Read from configuration on every call, so all methods build their URLs from the same key.
   */
  private String serviceUrl() {
    return Configurations.getString("n-data-integrations-service-url");
  }
}
