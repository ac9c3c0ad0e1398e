/*
 * Defines the order item record (ids, bctx, status and progress) and a grouping of such items
 * under one shippable id.
 */
package draberen.dtos.order;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderDetailDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderItemOutputV2DTO {
    private String orderItemId;
    private String orderId;
    private String factoryId;
    private String shippableId;
    private String bctx;
    private String status;
    /**
     * Progress is an Integer, so a missing progress stays null rather than becoming 0.
     */
    private Integer progress;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderDetailsByShippableId {
    private String shippableId;
    private List<OrderItemOutputV2DTO> orderItems;
  }
}
