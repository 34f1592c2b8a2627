/*
 * Builds the result screen's display model from a coin DTO. A fixed table pairs each of four
 * categories with a title string, an icon and the DTO fields it shows. toDisplay resolves every
 * string id through the context and keeps each value and icon as given.
 */
package mapper

import android.content.Context
import android.net.Uri
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoCategory
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDisplay
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoProperty

/**
 * Turns the server's coin fields into the result screen's titled categories. The first category
 * starts with country and face value, which the result screen reads for the collection.
 */
object CoinInfoMapper {
    // Category title, icon and the DTO fields it shows (label string, value) in display order.
    private fun categoriesOf(dto: CoinInfoDTO): List<Triple<Int, Int, List<Pair<Int, String>>>> = listOf(
        Triple(R.string.ci_category_general, R.drawable.ci_ic_category_general, listOf(
            R.string.ci_prop_country to dto.country,
            R.string.ci_prop_value_nominal to dto.value_nominal,
            R.string.ci_prop_year_of_minting to dto.year_of_minting,
            R.string.ci_prop_years_in_circulation to dto.years_in_circulation,
            R.string.ci_prop_variety to dto.variety,
            R.string.ci_prop_mint_mark to dto.mint_mark,
            R.string.ci_prop_mint_location to dto.mint_location,
        )),
        Triple(R.string.ci_category_condition, R.drawable.ci_ic_category_condition, listOf(
            R.string.ci_prop_grade to dto.grade,
            R.string.ci_prop_proof_status to dto.proof_status,
            R.string.ci_prop_rarity to dto.rarity,
        )),
        Triple(R.string.ci_category_physical, R.drawable.ci_ic_category_physical, listOf(
            R.string.ci_prop_metal_type to dto.metal_type,
            R.string.ci_prop_weight to dto.weight,
            R.string.ci_prop_diameter to dto.diameter,
            R.string.ci_prop_edge_type to dto.edge_type,
        )),
        Triple(R.string.ci_category_design, R.drawable.ci_ic_category_design, listOf(
            R.string.ci_prop_obverse_design to dto.obverse_design,
            R.string.ci_prop_reverse_design to dto.reverse_design,
        )),
    )

    /**
     * The categories come out in table order (general, condition, physical, design) with 7, 3, 4
     * and 2 properties, so the first two rows of the first category are always country and face
     * value.
     */
    fun toDisplay(
        coinInfoDTO: CoinInfoDTO,
        context: Context,
        imageUri: Uri,
        collectionId: String?,
    ): CoinInfoDisplay {
        // Titles and labels are looked up with context.getString, so they follow the context's
        // locale; icon ids and field values pass through unchanged.
        val categories = categoriesOf(coinInfoDTO).map { (title, icon, properties) ->
            CoinInfoCategory(
                context.getString(title),
                icon,
                properties.map { (label, value) -> CoinInfoProperty(context.getString(label), value) },
            )
        }
        // The coin name, image URI and collection id pass straight through, and a null
        // collectionId stays null.
        return CoinInfoDisplay(coinInfoDTO.coin_name, categories, imageUri, collectionId)
    }
}
