/*
 * Opens the AboutLibraries licenses screen with two generic license entries placed ahead of the
 * libraries found in the generated catalog. The catalog is built from the context, and its
 * licenses are searched for OFL and Apache 2.0 entries to reuse. The two generic entries are built
 * around those licenses. A new catalog that joins them with the original libraries and license
 * list is then handed to the screen builder and started.
 */
package app.support

import android.content.Context
import app.ads.config.TextIds
import kotlinx.collections.immutable.persistentListOf as emptyImmutableList
import kotlinx.collections.immutable.persistentSetOf as emptyImmutableSet
import kotlinx.collections.immutable.persistentSetOf as immutableSetOf
import kotlinx.collections.immutable.toImmutableList
import com.mikepenz.aboutlibraries.Libs as LibraryCatalog
import com.mikepenz.aboutlibraries.LibsBuilder as LicensesScreenBuilder
import com.mikepenz.aboutlibraries.util.withContext
import com.mikepenz.aboutlibraries.entity.Library as LibraryInfo
import com.mikepenz.aboutlibraries.entity.License as LicenseInfo

object LicenseScreen {
    /**
     * A null context opens nothing; the screen title comes from the string resource
     * TextIds.licensesTitle.
     */
    fun showLicenses(context: Context?) {
        context?.let {
            showLicensesWithTitle(context, it.getString(TextIds.licensesTitle))
        }
    }

    fun showLicensesWithTitle(
        context: Context?,
        activityTitle: String,
    ) {
        context?.let {
            val customLibraries = mutableListOf<LibraryInfo>()
            // Reads library and license metadata through the context, and this catalog supplies
            // both the library list and the license list used below.
            val licensesLibs=
                LibraryCatalog.Builder()
                    .withContext(it)
                    .build()

            // Fallback license, used only when the catalog holds no license with a matching hash;
            // it is a var so the loop below can replace it.
            var oflLicense = LicenseInfo(
                name = "SIL Open Font License 1.1",
                url = "https://opensource.org/licenses/OFL-1.1",
                hash = "ofl"
            )
            var apacheLicense = LicenseInfo(
                name = "Apache License 2.0",
                url = "https://www.apache.org/licenses/LICENSE-2.0",
                hash = "Apache-2.0"
            )
            // prefer the license entries already known to the catalog
            licensesLibs.licenses.forEach { license ->
                if (license.hash == "ofl" || license.hash == "OFL-1.0" || license.hash == "OFL") {
                    // Three OFL hash spellings are accepted, and when more than one license
                    // matches, the last one in iteration order is kept.
                    oflLicense = license
                }
                if (license.hash == "Apache-2.0") {
                    apacheLicense = license
                }
            }

            // The generic entries are added first, so they come before the catalog's own libraries
            // in the list given to the new catalog.
            customLibraries.add(
                LibraryInfo(
                    uniqueId = "generic_ofl_font",
                    artifactVersion = "1.0.0",
                    name = "Font Licenses OFL",
                    description = "This is a generic font licensed under the SIL Open Font License (OFL).",
                    website = null,
                    developers = emptyImmutableList(),
                    organization = null,
                    scm = null,
                    licenses = immutableSetOf(oflLicense),
                    funding = emptyImmutableSet(),
                )
            )
            customLibraries.add(
                LibraryInfo(
                    uniqueId = "generic_apache_license",
                    artifactVersion = "1.0.0",
                    name = "Font Licenses Apache 2.0",
                    description = "This is a generic library licensed under the Apache License 2.0.",
                    website = null,
                    developers = emptyImmutableList(),
                    organization = null,
                    scm = null,
                    licenses = immutableSetOf(apacheLicense),
                    funding = emptyImmutableSet(),
                )
            )
            // Catalog libraries are appended unchanged after the two generic entries, with no
            // filtering.
            for (lib in licensesLibs.libraries) {
                customLibraries.add(lib)
            }
            // The license list is taken from the original catalog, so the chosen OFL and Apache
            // licenses are referenced only through the generic entries' license sets.
            val updatedLicensesLibs = LibraryCatalog(
                customLibraries.toImmutableList(),
                licensesLibs.licenses
            )
            // Shows license text in a dialog, along with version info and search, and starts the
            // screen from the same context.
            LicensesScreenBuilder()
                .withLibs(updatedLicensesLibs)
                .withLicenseShown(true)
                .withLicenseDialog(true)
                .withVersionShown(true)
                .withSearchEnabled(true)
                .withActivityTitle(activityTitle)
                .start(it)
        }
    }
}
