/*
 * Holds request and response bodies for order writes and lookups. These cover inserting or
 * updating a list of items and getting their ids back, cancelling by order id with the ids of the
 * cancelled items, finding an item id from a factory id and bctx, and setting one item's progress.
 */
package draberen.dtos.order;

import java.util.List;

import draberen.dtos.order.OrderDetailDTOs.OrderItemOutputV2DTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderRequestDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class InsertOrUpdateOrderRequest {
    private List<OrderItemOutputV2DTO> orderItems;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class InsertOrUpdateOrderResponse {
    private List<String> orderItemIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class CancelOrderRequest {
    private String orderId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class CancelOrderResponse {
    private String orderId;
    private List<String> cancelledOrderItemIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderItemIdBCTXRequest {
    private String factoryId;
    private String bctx;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderItemIdBCTXResponse {
    private String orderItemId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderProgressUpdateRequestDTO {
    private String orderItemId;
    /**
     * Progress is an Integer, so a request can leave it null.
     */
    private Integer progress;
  }
}
