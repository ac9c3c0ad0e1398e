/*
 * Wraps a list of order items, using the item type from OrderDetailDTOs, as one response object.
 */
package draberen.dtos.order;

import java.util.List;

import draberen.dtos.order.OrderDetailDTOs.OrderItemOutputV2DTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderItemsResponse {
    private List<OrderItemOutputV2DTO> orderItems;
  }
}
