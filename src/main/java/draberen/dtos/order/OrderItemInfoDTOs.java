/*
 * Wraps a list of order items in a response object that has the same shape as OrderItemsResponse
 * but is a separate type.
 */
package draberen.dtos.order;

import java.util.List;

import draberen.dtos.order.OrderDetailDTOs.OrderItemOutputV2DTO;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class OrderItemInfoDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderItemInfoResponse {
    private List<OrderItemOutputV2DTO> orderItems;
  }
}
