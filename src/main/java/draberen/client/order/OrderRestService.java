/*
 * Declares the asynchronous client for order operations on the remote service: item and detail
 * lookups, listings, filters, field listings, order config, and create, cancel and progress
 * updates. Guice binds it to OrderRestServiceImpl through @ImplementedBy. Each method returns a
 * CompletionStage that completes with the decoded DTO, or fails if the request or the decoding
 * fails.
 */
package draberen.client.order;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.models.OrderTemplateDTO;
import draberen.dtos.order.OrderConfigDTOs.OrderConfigEditableResponseDTO;
import draberen.dtos.order.OrderDTOs.OrderItemsResponse;
import draberen.dtos.order.OrderDetailDTOs;
import draberen.dtos.order.OrderDetailDTOs.OrderDetailsByShippableId;
import draberen.dtos.order.OrderItemInfoDTOs.OrderItemInfoResponse;
import draberen.dtos.order.OrderListingDTOs;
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

@ImplementedBy(OrderRestServiceImpl.class)
public interface OrderRestService {
  /**
   * filterParams is sent as the JSON request body, one array of values per key, to a path ending
   * in factoryId.
   */
  CompletionStage<OrderItemsResponse> orderItems(
      String factoryId, Map<String, List<String>> filterParams);

  CompletionStage<InsertOrUpdateOrderResponse> insertOrUpdateOrder(
      InsertOrUpdateOrderRequest insertOrUpdateOrderRequest);

  CompletionStage<CancelOrderResponse> cancelOrder(CancelOrderRequest cancelOrderRequest);

  /**
   * V1 and V2 take the same request type and differ only in path version and response DTO.
   */
  CompletionStage<OrderFieldsListingResponseDTOV2> orderFieldsListingV2(OrderFieldsListingRequestDTO orderFieldsListingRequestDTO);

  CompletionStage<OrderFieldsListingResponseDTO> orderFieldsListing(
      OrderFieldsListingRequestDTO orderFieldsListingRequestDTO);

  CompletionStage<FiltersResponseDTO> filters(FiltersRequestDTO filtersRequestDTO);

  /**
   * Unlike the field listing, the V2 filter call also has its own request type.
   */
  CompletionStage<FiltersResponseDTOV2> filtersV2(FiltersRequestDTOV2 filtersRequestDTO);

  CompletionStage<OrderConfigEditableResponseDTO> getOrderConfigEditState(String factoryId);

  CompletionStage<OrderItemInfoResponse> orderItemDetails(
      String factoryId, Map<String, List<String>> filterParams);

  /**
   * A GET request: page and limit go in the query string, with limit sent as the pageSize
   * parameter, followed by the filters encoded by UrlUtils.
   */
  CompletionStage<OrderListingResponseV2> orderListingV2(
      String factoryId, int page, int limit, Map<String, List<String>> filterParams);

  /**
   * Uses the same query-string layout as orderListingV2, but against the oiApp listing path.
   */
  CompletionStage<OrderListingDTOs.OIAppOrderListingResponse> oiAppOrderListing(String factoryId, int page, int limit,
                                                                                Map<String, List<String>> filterParams);

  CompletionStage<OrderItemIdBCTXResponse> getOrderItemIdByBctx(OrderItemIdBCTXRequest orderItemIdBCTXRequest);

  CompletionStage<OrderDetailsByShippableId> getOrderDetailsByShippableId(String shippableId,
      String factoryId);

  CompletionStage<OrderProgressUpdateResponseDTO> updateOrderProgress(OrderProgressUpdateRequestDTO orderProgressUpdateRequestDTO);

  /**
   * The only method here that reports a non-200 reply as a value: Right holds the decoded item and
   * Left holds the raw response body.
   */
  CompletionStage<F.Either<String, OrderDetailDTOs.OrderItemOutputV2DTO>> getOrderDetailsByBaseOrderItemId(String baseOrderItemId, String factoryId);

  CompletionStage<OrderTemplateDTO> getOrderConfig(String subjectKey);

  /**
   * Returns the service's list of editable field names as plain strings.
   */
  CompletionStage<List<String>> getEditablePOFields();
}
