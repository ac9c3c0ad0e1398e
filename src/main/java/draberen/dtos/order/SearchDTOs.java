/*
 * Holds request and response bodies for looking up field values and filters of one factory. Every
 * request names the factory, and all except FiltersRequestDTO also name a list of fields.
 * Responses map field names to lists of values; OrderFieldsListingResponseDTOV2 instead maps each
 * field to a map from value to integer.
 */
package draberen.dtos.order;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

public class SearchDTOs {
  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderFieldsListingRequestDTO {
    private String factoryId;
    private List<String> fields;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderFieldsListingResponseDTO {
    private Map<String, List<String>> fields;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class OrderFieldsListingResponseDTOV2 {
    private Map<String, Map<String, Integer>> fields;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class FiltersRequestDTO {
    private String factoryId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class FiltersRequestDTOV2 {
    private String factoryId;
    private List<String> fields;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class FiltersResponseDTO {
    private Map<String, List<String>> filters;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  public static class FiltersResponseDTOV2 {
    private Map<String, List<String>> filters;
  }
}
